package app.di6

import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.QuickInviteFlutterFakeViewModel
import com.meltadex.app.screen_main.fragment.experiment.documents.flutter_engine_management.errors.FlutterExceptionLogger
import belnezo.EmailChipStore
import kotlin.jvm.functions.Function2
import app.media.ResourceDispatcher
import app.reporting.ErrorReporter
import requests.ActionRequest
import app.signing.role.RoleRepository
import app.routes.invite.SignerRouteProvider
import app.routes.invite.SignerSearchSource
import app.routes.invite.SignerStatusRepository
import app.textinput.actions.ToolbarCallbacks
import zi0.a_2

/** Builds [QuickInviteFlutterFakeViewModel] from the first injection parameter and scope dependencies. */
internal object QuickInviteViewModelFactory : Function2<a_2, wi0.a_2, QuickInviteFlutterFakeViewModel> {
    /**
     * The caller supplies the id at index 0; all other arguments come from the scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): QuickInviteFlutterFakeViewModel {
        // Index 0 must hold a String, so callers must put the id first among their injection
        // parameters.
        val id: String = parameters.a(0, String::class)
        // Eleven positional arguments follow the id. Their order must match
        // QuickInviteFlutterFakeViewModel's constructor, and a new dependency needs its own lookup
        // here in the matching slot.
        return QuickInviteFlutterFakeViewModel(id, scope.e(SignerSearchSource::class,
            null, null), scope.e(
            ActionRequest::class, null, null), scope.e(RoleRepository::class, null, null),
            scope.e(SignerRouteProvider::class, null, null),
            scope.e(ResourceDispatcher::class, null, null), scope.e(
                SignerStatusRepository::class, null, null), scope.e(ToolbarCallbacks::class,
            null, null), scope.e(FlutterExceptionLogger::class, null, null),
            scope.e(
                EmailChipStore::class, null, null), scope.e(ErrorReporter::class, null, null))
    }
}
