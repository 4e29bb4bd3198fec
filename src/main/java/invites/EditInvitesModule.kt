package invites

import com.meltadex.screen_invite_signers.edit.invite_default.ui.EditInviteDefaultViewModel
import com.meltadex.screen_invite_signers.edit.invite_free_form.ui.EditInviteFreeFormViewModel
import freeform.DefaultFreeFormManager
import freeform.FreeFormManager
import org.koin.android.ext.koin.androidContext
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * The edit-invites screens of one document: they resolve from its scope (invite.editScope) with
 * parametersOf(documentId); the managers live as long as that scope.
 */
val editInvitesModule: Module = module {
    scope(named("EDIT_INVITES_SCOPE")) {
        scoped<InviteManager> { (documentId: String) -> DefaultInviteManager(documentId, get(), get(), get(), get()) }
        scoped<FreeFormManager> { (documentId: String) -> DefaultFreeFormManager(documentId, get(), get(), get()) }
        viewModel { (documentId: String) -> EditInviteDefaultViewModel(get { parametersOf(documentId) }) }
        viewModel { (documentId: String) -> EditInviteFreeFormViewModel(get { parametersOf(documentId) }, androidContext()) }
    }
}
