package profile

import account.feedback.DeleteFeedbackViewModel
import app.account.AccountInfoViewModel
import app.accountedit.AccountDataViewModel
import app.deleteaccount.DeleteAccountViewModel
import app.di6.DataViewModelFactory
import app.di6.InteractorFactory
import app.di6.NotificationViewModelFactory
import app.di6.SocialiteRepositoryDefinition
import app.di6.StateHolderFactory
import emailchange.SocialiteRepository
import emailchange.emailChangeModule
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val profileModule: Module = module {
    includes(emailChangeModule)
    single<SocialiteRepository> { SocialiteRepositoryDefinition.invoke(this, it) }
    viewModel<AccountDataViewModel> { StateHolderFactory().invoke(this, it) as AccountDataViewModel }
    viewModel<DeleteAccountViewModel> { NotificationViewModelFactory().invoke(this, it) as DeleteAccountViewModel }
    viewModel<DeleteFeedbackViewModel> { InteractorFactory().invoke(this, it) as DeleteFeedbackViewModel }
    viewModel<AccountInfoViewModel> { DataViewModelFactory().invoke(this, it) as AccountInfoViewModel }
}
