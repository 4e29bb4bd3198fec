/*
 * Sign-in screen on top of LoginActivity. It supplies a SignInViewModel as the activity's
 * viewModel and forwards credential sign-in to it. onCreate registers observers for the view
 * model's four LiveData events, fills the email field from the intent or the saved email, and then
 * starts the view model. Errors are split three ways: an InternalError waits for a dialog button
 * and, on positive, checks whether the email is available; a NotFoundError routes to the PIN
 * screen with the typed credentials; anything else is shown as a message.
 */
package app.signin

import android.content.Intent
import android.os.Bundle
import android.widget.TextView
import app.auth.EmailIcons
import auth.LoginActivity
import auth.ViewIds
import app.dialog3.DialogButton
import app.errors2.InternalError
import app.errors2.NotFoundError
import app.navigation.TextResolver
import app.resources.StringIds
import app.route2.ForgotPasswordRoute
import app.route2.PinRoute
import app.util2.ContextUtils
import app.util2.LiveDataObservers
import app.util2.ViewUtils
import app.util2.getTextString
import app.util2.setTextAndCursorToEnd
import org.koin.androidx.viewmodel.ext.android.viewModel

abstract class SignInActivity2 : LoginActivity {
    /**
     * Obtained through Koin's viewModel delegate and exposed to the base class only through the
     * overridden viewModel property below.
     */
    private val viewModel2: SignInViewModel by viewModel()

    /**
     * Lazily looked up by ViewIds.forgotPassword on first access; requireViewById throws if no
     * such view exists, and it is first read in onCreate after super.onCreate.
     */
    private val errorView: TextView by lazy { requireViewById(ViewIds.forgotPassword) }

    constructor(layoutRes: Int) : super(layoutRes)

    override fun signInWithCredentials(email: String, password: String) {
        this.viewModel.login(email = email, password = password)
    }

    override val viewModel: SignInViewModel
        get() = this.viewModel2

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Request code 1253 is treated as returning an email in the standard EXTRA_EMAIL key,
        // which is written into the email field without checking resultCode. Every other request
        // code goes to the superclass.
        if (requestCode == 1253) {
            this.getEmailLayout()?.editText?.setTextAndCursorToEnd(
                data?.getStringExtra("android.intent.extra.EMAIL")
            )
        } else {
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Observers are attached before emitFinishIfLoggedIn and onStart run further down.
        this.observeViewModel()
        this.setTitle(StringIds.signInTitle)
        val errorView: TextView = this.errorView
        ViewUtils.enableRipple(errorView)
        // Tapping this view opens the forgot-password route with the current email text, or an
        // empty string when there is no email field.
        errorView.setOnClickListener {
            val email: String? = this.getEmailLayout()?.editText?.getTextString()
            this.routeTo(ForgotPasswordRoute(email ?: ""))
        }
        // An email passed in the intent takes precedence over the saved one. The early return
        // keeps the saved email from overwriting it. If the intent has an email but the email
        // field is missing, control falls through to the saved-email path.
        val email: String? = this.intent.getStringExtra("android.intent.extra.EMAIL")
        if (email != null) {
            val emailText = this.getEmailLayout()?.editText
            if (emailText != null) {
                emailText.setTextAndCursorToEnd(email)
                this.viewModel.emitFinishIfLoggedIn()
                this.viewModel.onStart()
                return
            }
        }
        this.getEmailLayout()?.editText?.setTextAndCursorToEnd(this.viewModel.getSavedEmail())
        this.viewModel.emitFinishIfLoggedIn()
        this.viewModel.onStart()
    }

    private fun observeViewModel() {
        val viewModel: SignInViewModel = this.viewModel
        // resetEvent is posted by the view model only when its readiness check passes, and it
        // switches the password field into biometric mode.
        LiveDataObservers.observeLiveData(this, viewModel.resetEvent) {
            refreshEmailIcon()
        }
        // The payload is an email string, not an error text.
        LiveDataObservers.observeLiveData(this, viewModel.biometricErrorEvent, ::showBiometricAuthError)
        LiveDataObservers.observeLiveData(this, viewModel.prefillEmailEvent) { email ->
            this.getEmailLayout()?.editText?.setTextAndCursorToEnd(email)
        }
        LiveDataObservers.observeLiveData(this, viewModel.errorEvent, ::handleSignInException)
    }

    private fun handleSignInException(e: Throwable) {
        if (e is InternalError) {
            // Each InternalError adds an observer of the auth state. A POSITIVE button press
            // checks availability of the trimmed email field text, or of an empty string.
            LiveDataObservers.observeLiveData(this, this.getAuthState()) { button: DialogButton ->
                if (button === DialogButton.POSITIVE) {
                    val viewModel: SignInViewModel = this.viewModel
                    val email: String? = this.getEmailLayout()?.editText?.getTextString()
                    viewModel.checkEmailAvailable(email ?: "")
                }
            }
        } else if (e is NotFoundError) {
            // Uses the same email and password text the user typed, with missing fields becoming
            // empty strings.
            this.routeToPassword()
        } else {
            this.showMessage(TextResolver.literal(e.message))
        }
    }

    private fun showBiometricAuthError(email: String) {
        this.getEmailLayout()?.editText?.setTextAndCursorToEnd(email)
        this.getPasswordLayout()?.requestFocus()
        ContextUtils.toggleKeyboard(this)
    }

    private fun refreshEmailIcon() {
        // Puts the biometric icon on the password field. Tapping it hides the keyboard and retries
        // biometric auth. The call on the last line also starts one attempt right away.
        this.getPasswordLayout()?.setEndIconDrawable(EmailIcons.biometric)
        this.getPasswordLayout()?.setEndIconOnClickListener {
            ContextUtils.hideKeyboard(this, this.getPasswordLayout())
            this.viewModel.authenticateBiometric(this)
        }
        this.viewModel.authenticateBiometric(this)
    }

    private fun routeToPassword() {
        val email: String = this.getEmailLayout()?.editText?.getTextString() ?: ""
        val password: String = this.getPasswordLayout()?.editText?.getTextString() ?: ""
        this.routeTo(PinRoute(email, password))
    }
}
