/*
 * Koin definition lambda that builds a FolderMoveScreenFactory from the scope's NavigatorListener.
 */
package app.di6

import com.meltadex.app.screen_move.mvvm.FolderMoveScreenFactory
import kotlin.jvm.internal.Lambda
import ui.navigation.NavigatorListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MoveViewModelFactory private constructor() : Lambda<FolderMoveScreenFactory>(
    2
),
    Function2<Scope, ParametersHolder, FolderMoveScreenFactory> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): FolderMoveScreenFactory {
        return FolderMoveScreenFactory(
            navigatorListener = p1.get<NavigatorListener>(
                null,
                null
            )
        )
    }
    
    companion object {
        /**
         * The private constructor makes this companion value the only instance. It has no fields
         * and holds nothing between calls, while each invoke still returns a new
         * FolderMoveScreenFactory.
         */
        val instance: MoveViewModelFactory = MoveViewModelFactory()
    }
}
