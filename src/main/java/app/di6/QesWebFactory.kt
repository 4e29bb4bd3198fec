/*
 * Koin definition lambda typed to ViewModel that builds a QesWebViewModel. It takes a
 * DocumentLinkProvider, the ServerUrlsFactory and a DocumentSyncHandler, all fetched from the
 * scope without qualifiers.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import com.meltadex.app.editor.qes_web.QesWebViewModel
import app.documentlink.DocumentLinkProvider
import app.document9.DocumentSyncHandler
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.settings2.ServerUrlsFactory
import org.koin.core.scope.Scope

class QesWebFactory : Lambda<ViewModel>(2), Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The DocumentLinkProvider requested is the same class that SessionComponentFactory
        // constructs.
        return QesWebViewModel(
            scope.get(DocumentLinkProvider::class, null, null),
            scope.get(ServerUrlsFactory::class, null, null),
            scope.get(DocumentSyncHandler::class, null, null)
        )
    }
}
