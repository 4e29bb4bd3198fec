package profile

import app.deleteaccount.DeleteAccountViewModel
import app.di6.NotificationViewModelFactory
import app.di6.SocialiteRepositoryDefinition
import emailchange.SocialiteRepository
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val profileModule: Module = module {
    single<SocialiteRepository> { SocialiteRepositoryDefinition.invoke(this, it) }
    viewModel<DeleteAccountViewModel> { NotificationViewModelFactory().invoke(this, it) as DeleteAccountViewModel }
}
