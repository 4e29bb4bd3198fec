package app.auth

/**
 * The shared sign-in view model that the sign-in screens build on.
 */
typealias BaseAuthViewModel = auth.SignInViewModel
