package app.di6

import androidx.lifecycle.ViewModel
import document.invite.DocumentInviteViewModel
import app.folders3.DocumentRepository
import api.ApiService
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import zi0.a_2

/**
 * A class rather than an object, typed to return ViewModel, while it actually builds a
 * DocumentInviteViewModel.
 */
class SessionManagerFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * Takes nothing from p2, so callers need no parameters. ApiService, DocumentRepository and
     * UserRepository come from p1 in constructor order.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ViewModel {
        return DocumentInviteViewModel(
            p1.e<ApiService>(
                api.ApiService::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
            p1.e<UserRepository>(
                app.session2.UserRepository::class,
                (null as Any?),
                (null as Function0<wi0.a_2>?),
            ),
        )
    }
}
