package app.di6

import androidx.lifecycle.ViewModel
import app.document.actions.DocumentOpener
import app.document.merge.DocumentGroupGateway
import app.folders3.DocumentRepository
import app.phoneauth.MergeDocGroupPasswordViewModel
import app.sync.SyncRepository
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * Returns a MergeDocGroupPasswordViewModel behind the ViewModel type, built from four instances
 * from p1.
 */
class CoordinatorFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Order is DocumentGroupGateway, SyncRepository, DocumentRepository, DocumentOpener. Nothing
     * positional is read from p2.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return MergeDocGroupPasswordViewModel(
            p1.e<DocumentGroupGateway>(
                app.document.merge.DocumentGroupGateway::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<SyncRepository>(
                app.sync.SyncRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentOpener>(
                app.document.actions.DocumentOpener::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
