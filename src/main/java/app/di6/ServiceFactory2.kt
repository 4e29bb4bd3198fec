/*
 * Exposes whatever the scope resolves for PageEditor under the DeepLinkState type. This compiles
 * only because PageEditor is a DeepLinkState.
 */
package app.di6

import app.pages.DeepLinkState
import app.pages.PageEditor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object ServiceFactory2 : Function2<Scope, ParametersHolder, DeepLinkState> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): DeepLinkState {


        return scope.get<PageEditor>(PageEditor::class)
    }
}
