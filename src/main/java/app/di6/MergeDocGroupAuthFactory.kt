/*
 * Koin definition lambda that builds an AuthFlowNavigator around the scope's NavigatorListener.
 */
package app.di6

import com.meltadex.app.screen_merge_doc_group_auth.AuthFlowNavigator
import kotlin.jvm.internal.Lambda
import ui.navigation.NavigatorListener
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal class MergeDocGroupAuthFactory private constructor() : Lambda<AuthFlowNavigator>(
    2
),
    Function2<Scope, ParametersHolder, AuthFlowNavigator> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): AuthFlowNavigator {
        return AuthFlowNavigator(
            listener = p1.get<NavigatorListener>(
                null,
                null
            )
        )
    }
    
    companion object {
        /**
         * The private constructor plus this companion value yields one shared factory object. It
         * keeps no state, so reusing it across registrations carries no per-call data.
         */
        val instance: MergeDocGroupAuthFactory = MergeDocGroupAuthFactory()
    }
}
