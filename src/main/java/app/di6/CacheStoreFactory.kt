/*
 * Assembles a ToolDispatcher from the timestamp, pass-through and sign tool factories, each
 * resolved by class from the scope. Because it is an object, one factory instance serves every
 * resolution, and it holds no state of its own.
 */
package app.di6

import app.signing.PassThroughToolFactory
import app.signing.SignToolFactory
import app.signing.TimestampToolFactory
import app.signing.ToolDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object CacheStoreFactory : Function2<Scope, ParametersHolder, ToolDispatcher> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ToolDispatcher {

        val loader = scope.get<TimestampToolFactory>(TimestampToolFactory::class)

        val loader2 = scope.get<PassThroughToolFactory>(PassThroughToolFactory::class)
        val loader3 = scope.get<SignToolFactory>(SignToolFactory::class)

        // Arguments are positional, so their order must match the ToolDispatcher constructor.
        return ToolDispatcher(
            loader, loader2, loader3,
        )
    }
}
