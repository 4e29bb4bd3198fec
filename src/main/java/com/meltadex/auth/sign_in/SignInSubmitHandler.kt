/*
 * Callable that forwards the received string to the activity's viewModel.onEmailSubmitted.
 */
package com.meltadex.auth.sign_in

internal class SignInSubmitHandler(private val activity: SignInActivity) : (String) -> Unit {
    override fun invoke(cloudUrl: String) {
        // Handle the sign-in result
        activity.viewModel.onEmailSubmitted(cloudUrl)
    }
}
