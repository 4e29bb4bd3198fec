package profile

import app.deleteaccount.DeleteAccountViewModel
import app.di6.NotificationViewModelFactory
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val profileModule: Module = module {
    viewModel<DeleteAccountViewModel> { NotificationViewModelFactory().invoke(this, it) as DeleteAccountViewModel }
}
