/*
 * Builds a DocumentInviteViewModel from three scope dependencies, the ApiService, the
 * DocumentRepository and the UserRepository in that constructor order, and returns it typed as
 * ViewModel.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import androidx.lifecycle.ViewModel
import document.invite.DocumentInviteViewModel
import app.folders3.DocumentRepository
import app.network.api.ApiService
import app.session2.UserRepository
import kotlin.jvm.functions.Function2
import org.koin.core.scope.Scope

class SessionManagerFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(p1: Scope, p2: ParametersHolder): ViewModel {
        // No caller parameters are consumed, so this definition behaves the same whatever is
        // passed at injection. Each get resolves the default definition and passes no parameters
        // of its own.
        return DocumentInviteViewModel(
            p1.get<ApiService>(
                app.network.api.ApiService::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<DocumentRepository>(
                app.folders3.DocumentRepository::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
            p1.get<UserRepository>(
                app.session2.UserRepository::class,
                null,
                (null as Function0<ParametersHolder>?),
            ),
        )
    }
}
