package auth

import android.app.Activity
import android.os.Bundle
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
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
import com.ixviria.social_auth.SocialAuthActivity
import com.meltadex.network.body.auth.AuthProvider
import logincodes.SocialLoginCode

/**
 * Base of the email-and-password screens. The primary button checks the typed email and password
 * with the view model; once they pass, [signInWithCredentials] runs, and a successful sign-in opens
 * the main screen. The provider buttons sign in through the provider (SocialAuthActivity) and the
 * server. The view model's errors, messages and routes show on this screen.
 */
abstract class LoginActivity(contentLayoutId: Int) : BaseActivity(contentLayoutId), ViewModelOwner<SignInViewModel> {

    abstract override val viewModel: SignInViewModel

    abstract fun signInWithCredentials(email: String, password: String)

    /** The provider's sign-in; the token it hands back signs in on the server. A cancel leaves the form as it is. */
    private val socialSignIn = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
        val data = result.data?.takeIf { result.resultCode == Activity.RESULT_OK } ?: return@registerForActivityResult
        val provider = AuthProvider.entries.firstOrNull { it.name.equals(data.getStringExtra("social_provider"), ignoreCase = true) }
        val token = data.getStringExtra("social_token")
        if (provider != null && token != null) viewModel.signInWith(provider, token)
    }

    private fun signInWith(code: SocialLoginCode) = socialSignIn.launch(SocialAuthActivity.createIntent(this, code))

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
        findViewById<View>(ViewIds.button_continue_with_google)?.setOnClickListener {
            signInWith(SocialLoginCode.Google(getString(R.string.default_web_client_id), emptyList()))
        }
        findViewById<View>(ViewIds.button_continue_with_facebook)?.setOnClickListener { signInWith(SocialLoginCode.Facebook) }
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
