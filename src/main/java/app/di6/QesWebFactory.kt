package app.di6

import androidx.lifecycle.ViewModel
import com.meltadex.app.editor.qes_web.QesWebViewModel
import app.documentlink.DocumentLinkProvider
import app.document9.DocumentSyncHandler
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import app.settings2.ServerUrlsFactory
import zi0.a_2

/**
 * Returns a ViewModel. QesWebViewModel gets its link provider, server URLs and sync handler from
 * scope, in constructor order. Parameters is never read.
 */
class QesWebFactory : Lambda<ViewModel>(2), Function2<a_2, wi0.a_2, ViewModel> {
    override fun invoke(scope: a_2, parameters: wi0.a_2): ViewModel {
        return QesWebViewModel(
            scope.e(DocumentLinkProvider::class, null, null),
            scope.e(ServerUrlsFactory::class, null, null),
            scope.e(DocumentSyncHandler::class, null, null)
        )
    }
}
