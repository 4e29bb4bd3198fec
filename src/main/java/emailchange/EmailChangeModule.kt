/*
 * Koin module that registers the repository and the interactor as singletons and wires their
 * constructor arguments with get(). A new SignInViewModel is built on each request.
 */
package emailchange

import app.signin2.SignInViewModel
import org.koin.dsl.module

val emailChangeModule = module {
    single<EmailChangeRepository> {
        EmailChangeRepository(
            userRepository = get(),
            socialiteRepository = get(),
            api = get()
        )
    }
    
    single<EmailChangeInteractor> {
        EmailChangeInteractor(
            api = get(),
            changeEmailRepository = get(),
            userRepo = get()
        )
    }
    
    // emailchange ViewModels
    factory {
        SignInViewModel(
            repository = get(),
            userRepository = get()
        )
    }
}
