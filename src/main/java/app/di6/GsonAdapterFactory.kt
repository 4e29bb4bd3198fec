/*
 * Wraps the scope's Gson instance in a GsonConverter.
 */
package app.di6

import com.google.gson.Gson
import app.converters.GsonConverter
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

internal class GsonAdapterFactory : Function2<Scope, ParametersHolder, GsonConverter> {
    /**
     * The parameters are named scope and params here instead of p1 and p2. params is never read.
     */
    override fun invoke(scope: Scope, params: ParametersHolder): GsonConverter =
        GsonConverter(gson = scope.get(qualifier = null, clazz = Gson::class))
}
