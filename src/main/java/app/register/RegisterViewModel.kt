/*
 * Extends sign-in with registration: it registers the credentials, checks that the email is
 * registered, resets state and then publishes the email for the activity to observe. An error at
 * any step stops the later steps, so nothing is posted.
 */
package app.register

import androidx.lifecycle.MutableLiveData
import app.biometric.BiometricAuth
import app.navigation.Text2
import app.auth3.AuthService
import app.network.api.AuthRepository
import app.network.api.ApiService
import app.settings2.ServerUrlsFactory
import auth.AuthMethod
import auth.AuthStrings
import auth.RecentSignInWarning
import auth.SignInViewModel
import callbacks.BooleanCallback
import callbacks.StringHolder
import editor.actions.ActionHandler
import tos.TosAgreementInteractor

class RegisterViewModel(
    authRepository: AuthRepository,
    apiService: ApiService,
    authService: AuthService,
    biometricAuth: BiometricAuth,
    booleanCallback: BooleanCallback,
    stringHolder: StringHolder,
    serverUrlsFactory: ServerUrlsFactory,
    tosAgreementInteractor: TosAgreementInteractor,
    actionHandler: ActionHandler
) : SignInViewModel(
    authRepository,
    apiService,
    authService,
    biometricAuth,
    booleanCallback,
    stringHolder,
    serverUrlsFactory,
    tosAgreementInteractor,
    actionHandler
) {

    /**
     * The activity observes this to learn that registration finished; it receives the email as
     * typed.
     */
    val emailLiveData = MutableLiveData<String>()

    fun registerUser(email: String, password: String) {
        // Runs the chain while showing the registration loading text.
        bySubscribeComposeLoading(
            observable = userCache
                .registerUser(email.trim(), password)
                .doOnNext {
                    // After registration succeeds, the recent sign-in warning event is published
                    // and the credentials method is reverted before the email check runs.
                    publishEvent(RecentSignInWarning())
                    revertAction(AuthMethod.Credentials)
                }.flatMap {
                    // Checks the email returned by registration, not the typed one.
                    userCache.checkEmailRegistered(it.email)
                }.doOnNext {
                    // The reset runs before onNext posts the email.
                    onReset()
                },
            onNext = {
                emailLiveData.postValue(email)
            },
            text = Text2.StringRes(AuthStrings.registrationLoading)
        )
    }
}
