package login

import app.di4.appModule as signInModule
import app.di6.ProfileServiceFactory
import app.di6.ResendCodeViewModelFactory
import app.phoneauth.PhoneAuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import tfa.ResendCodeViewModel

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val loginModule: Module = module {
    includes(signInModule)
    viewModel<PhoneAuthViewModel> { ProfileServiceFactory.invoke(this, it) }
    viewModel<ResendCodeViewModel> { ResendCodeViewModelFactory().invoke(this, it) as ResendCodeViewModel }
}
