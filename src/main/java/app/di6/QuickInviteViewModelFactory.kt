/*
 * Koin definition that creates a QuickInviteFlutterFakeViewModel from the String id passed as
 * injection parameter 0 and ten dependencies resolved from the scope. The object holds no state,
 * so one instance can serve every request, and each call looks up its dependencies through the
 * scope it is given.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.QuickInviteFlutterFakeViewModel
import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.errors.FlutterExceptionLogger
import belnezo.EmailChipStore
import kotlin.jvm.functions.Function2
import app.media.ResourceDispatcher
import app.reporting.ErrorReporter
import user.ActionRequest
import app.signing.role.RoleRepository
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerStatusRepository
import app.textinput.actions.ToolbarCallbacks
import org.koin.core.scope.Scope

/** Builds [QuickInviteFlutterFakeViewModel] from the first injection parameter and scope dependencies. */
internal object QuickInviteViewModelFactory : Function2<Scope, ParametersHolder, QuickInviteFlutterFakeViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): QuickInviteFlutterFakeViewModel {
        // Only the id comes from the caller; elementAt fails when parameter 0 is absent or is not
        // a String.
        val id: String = parameters.elementAt(0, String::class)
        // There are eleven positional arguments, so their order must follow the constructor's
        // parameters; each lookup resolves that type's unqualified binding.
        return QuickInviteFlutterFakeViewModel(id, scope.get(SignerSearchSource::class,
            null, null), scope.get(
            ActionRequest::class, null, null), scope.get(RoleRepository::class, null, null),
            scope.get(SignerRouteProvider::class, null, null),
            scope.get(ResourceDispatcher::class, null, null), scope.get(
                SignerStatusRepository::class, null, null), scope.get(ToolbarCallbacks::class,
            null, null), scope.get(FlutterExceptionLogger::class, null, null),
            scope.get(
                EmailChipStore::class, null, null), scope.get(ErrorReporter::class, null, null))
    }
}
