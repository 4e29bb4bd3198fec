/*
 * Wraps the scope's unqualified Gson in a SerializerHolder. Because this factory is an object, it
 * holds no state and a single instance serves every resolution.
 */
package app.di6

import app.selvavan.fields.SerializerHolder
import com.google.gson.Gson
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object ClientFactoryBinding : Function2<Scope, ParametersHolder, SerializerHolder> {
    override fun invoke(scope: Scope, params: ParametersHolder): SerializerHolder {
        return SerializerHolder(scope.get(Gson::class, null, null))
    }
}
