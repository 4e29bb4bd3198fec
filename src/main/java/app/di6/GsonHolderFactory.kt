/*
 * Builds ToolsSerializer around the Gson instance held in the Koin scope, passing it positionally
 * as the only constructor argument.
 */
package app.di6

import com.google.gson.Gson
import app.selvavan.fields.ToolsSerializer
import org.koin.core.scope.Scope
import org.koin.core.parameter.ParametersHolder

/** Definition corresponding to resolve ToolsSerializer(Gson). */
internal object GsonHolderFactory : Function2<Scope, ParametersHolder, ToolsSerializer> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ToolsSerializer =
        ToolsSerializer(p1.get(qualifier = null, clazz = Gson::class))
}
