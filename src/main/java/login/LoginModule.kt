package login

import app.appsflyer2.SignInInteractor
import app.auth.SessionLoader
import app.auth.SignInService
import app.auth3.AuthService
import app.di4.appModule as signInModule
import app.di6.DocumentServiceFactory
import app.di6.MergeDocGroupPasswordViewModelFactory
import app.di6.ProfileServiceFactory
import app.di6.ResendCodeViewModelFactory
import app.folders3.SharedPrefsLongStore
import app.login.NewUserLoginController
import app.phoneauth.MergeDocGroupPasswordViewModel
import app.phoneauth.PhoneAuthViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import sms.otp.smsModule
import tfa.ResendCodeViewModel
import tos.TosAgreementInteractor
import tos.TosLocalStore

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val loginModule: Module = module {
    includes(signInModule, smsModule)
    single<SignInService> { DocumentServiceFactory().invoke(this, it) }
    viewModel<MergeDocGroupPasswordViewModel> { MergeDocGroupPasswordViewModelFactory().invoke(this, it) as MergeDocGroupPasswordViewModel }
    viewModel<PhoneAuthViewModel> { ProfileServiceFactory.invoke(this, it) }
    viewModel<ResendCodeViewModel> { ResendCodeViewModelFactory().invoke(this, it) as ResendCodeViewModel }
    single<AuthService> { SignInInteractor(get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get(), get()) }
    factory<NewUserLoginController> { NewUserLoginController(get(), get(), get(), get()) }
    single<TosLocalStore> { get<SharedPrefsLongStore>() }
    factory<TosAgreementInteractor> { TosAgreementInteractor(get(), get(), get()) }
    factory<SessionLoader> { SessionLoader(get()) }
}
