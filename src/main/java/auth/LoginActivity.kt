package auth

import android.os.Bundle
import android.view.View
import androidx.lifecycle.LiveData
import app.dialog3.DialogButton
import app.dialog3.DialogConfig
import app.dialog3.observeButtonResult
import app.navigation.Text2
import app.route2.MainScreenRoute
import com.google.android.material.textfield.TextInputLayout
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import com.meltadex.app_core.mvvm.bindViewModel

/**
 * Base of the email-and-password screens. The primary button checks the typed email and password
 * with the view model; once they pass, [signInWithCredentials] runs, and a successful sign-in opens
 * the main screen. The view model's errors, messages and routes show on this screen.
 */
abstract class LoginActivity(contentLayoutId: Int) : BaseActivity(contentLayoutId), ViewModelOwner<SignInViewModel> {

    abstract override val viewModel: SignInViewModel

    abstract fun signInWithCredentials(email: String, password: String)

    fun getEmailLayout(): TextInputLayout? = findViewById(ViewIds.email_text_input_layout)

    fun getPasswordLayout(): TextInputLayout? = findViewById(ViewIds.password_text_input_layout)

    /**
     * Asks whether to check the typed email for an account and gives the button that was pressed.
     */
    fun getAuthState(): LiveData<DialogButton> {
        val result = observeButtonResult(AUTH_STATE_KEY)
        show(
            DialogConfig.AlertConfig(
                title = Text2.StringRes(R.string.sign_in_no_account_title),
                message = Text2.StringRes(R.string.sign_in_no_account_message),
                requestKey = AUTH_STATE_KEY,
            ),
            fm,
        )
        return result
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindViewModel(this, this)
        findViewById<View>(ViewIds.button_primary)?.setOnClickListener {
            viewModel.validateCredentials(typedEmail(), typedPassword())
        }
        viewModel.validationPassed.observe(this) {
            signInWithCredentials(typedEmail(), typedPassword())
        }
        viewModel.loginSucceeded.observe(this) {
            routeTo(MainScreenRoute())
        }
    }

    private fun typedEmail(): String = getEmailLayout()?.editText?.text?.toString()?.trim().orEmpty()

    private fun typedPassword(): String = getPasswordLayout()?.editText?.text?.toString().orEmpty()

    private companion object {
        const val AUTH_STATE_KEY = "login_auth_state"
    }
}
