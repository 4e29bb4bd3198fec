/*
 * Builds a ToolCreator for Koin by pulling its three dependencies from the resolving scope by
 * class and passing them in constructor order; the call parameters are never read.
 */
package app.di6

import app.fieldmodel.FieldSizeDefaults
import app.fieldmodel.PositionCalculator
import app.signing.ToolCreator
import app.signing.ToolDispatcher
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ArticleSourceFactory : Function2<Scope, ParametersHolder, ToolCreator> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): ToolCreator {
        val loader = scope.get<PositionCalculator>(PositionCalculator::class)

        // ToolDispatcher is the type CacheStoreFactory assembles from the three tool factories.
        val loader2 = scope.get<ToolDispatcher>(ToolDispatcher::class)

        val loader3 = scope.get<FieldSizeDefaults>(FieldSizeDefaults::class)

        return ToolCreator(
            loader, loader2, loader3
        )
    }
}
