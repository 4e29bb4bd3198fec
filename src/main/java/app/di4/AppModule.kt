/*
 * Registers the Koin bindings: four view models, SdkInitializer as a fresh instance per request,
 * and ChangeActionTracker served wherever ActionHandler is requested.
 */
package app.di4

import auth.SdkInitializer
import editor.actions.ActionHandler
import editor.actions.ChangeActionTracker
import app.register.RegisterViewModel
import app.signin.SignInViewModel
import app.viewmodel2.ValidateViewModel
import org.koin.androidx.viewmodel.dsl.viewModelOf
import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.bind
import org.koin.dsl.module
import auth.SignInViewModel as AuthSignInViewModel

val appModule = module(createdAtStart = false) {
    viewModelOf(::SignInViewModel)
    viewModelOf(::RegisterViewModel)
    viewModelOf(::AuthSignInViewModel)
    viewModelOf(::ValidateViewModel)
    factoryOf(::SdkInitializer)
    // Each ActionHandler request gets a new ChangeActionTracker.
    factoryOf(::ChangeActionTracker) bind ActionHandler::class
}
