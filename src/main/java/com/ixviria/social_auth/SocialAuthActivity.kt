/*
 * Reads a SocialLoginCode from the launching intent, runs that provider's sign-in, and finishes
 * with either RESULT_OK carrying a token and provider name or RESULT_CANCELED. Callers build the
 * intent with createIntent, and onCreate dispatches on the code's subtype. Google reports back
 * through onActivityResult, while Facebook and Microsoft report through callbacks. All three paths
 * end in returnResult, cancelAndFinish or handleError, and each of those finishes the activity.
 */
package com.ixviria.social_auth

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import com.ixviria.social_auth.managers.MicrosoftLoginManager
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.common.api.Scope
import logincodes.SocialLoginCode
import app.auth4.FacebookLogin
import app.auth4.GoogleSignInHelper
import com.facebook.FacebookSdk

class SocialAuthActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An empty FrameLayout is the whole layout, because the screen only hosts the provider
        // flows.
        setContentView(FrameLayout(this))

        // Only the three SocialLoginCode subtypes start a flow, and any other value starts none.
        when (val socialLogin = intent.getSerializableExtra(SOCIAL_LOGIN_CODE_KEY)) {
            is SocialLoginCode.Google -> {
                loginWithGoogle(
                    loginCodeGoogle = socialLogin.clientId,
                    scopes = socialLogin.scopes
                )
            }
            is SocialLoginCode.Facebook -> {
                startFacebookLogin()
            }
            is SocialLoginCode.Microsoft -> {
                loginWithMicrosoft(socialLogin)
            }
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        when (requestCode) {
            // Google sign-in request code
            222 -> {
                try {
                    // Reading result on a failed task throws, so a failed Google sign-in goes to
                    // the catch and finishes as cancelled.
                    val account = GoogleSignIn.getSignedInAccountFromIntent(data).result
                    // For Google the returned value is the server auth code, not an access token,
                    // yet it travels under the same token key.
                    val authCode = account?.serverAuthCode

                    if (authCode != null) {
                        returnResult(authCode, "google")
                    }
                } catch (e: Exception) {
                    cancelAndFinish()
                }
            }
        }
    }

    private fun startFacebookLogin() {
        // Facebook login needs an initialized SDK; when it is not ready, login starts from the
        // init callback, so it runs only after initialization.
        if (FacebookSdk.isInitialized()) {
            loginWithFacebook()
        } else {
            FacebookSdk.sdkInitialize(applicationContext) {
                loginWithFacebook()
            }
        }
    }

    private fun loginWithGoogle(loginCodeGoogle: String, scopes: List<String>) {
        // Each scope string becomes a Play Services Scope, and an empty list adds no extra scopes.
        val codeScopes = scopes.map { Scope(it) }

        GoogleSignInHelper.signIn(this, loginCodeGoogle, codeScopes)
    }

    private fun loginWithFacebook() {
        FacebookLogin.logIn(
            activity = this,
            permissions = listOf("public_profile", "email"),
            successHandler = { accessToken ->
                returnResult(accessToken, "facebook")
            },
            errorHandler = ::handleError,
            cancelHandler = {
                cancelAndFinish()
            }
        )
    }

    private fun loginWithMicrosoft(microsoft: SocialLoginCode.Microsoft) {
        MicrosoftLoginManager.login(
            activity = this,
            resourceId = microsoft.configResId,
            scopes = microsoft.scopes,
            onSuccess = { accessToken ->
                returnResult(accessToken, "microsoft")
            },
            onError = { error ->
                when (error) {
                    is MicrosoftLoginManager.SignInCanceledException -> cancelAndFinish()
                    else -> handleError(error)
                }
            }
        )
    }

    private fun cancelAndFinish() {
        setResult(RESULT_CANCELED)
        finish()
    }

    private fun handleError(error: Throwable?) {
        // A null error or a null message shows no toast, but the activity still cancels.
        error?.let { showError(it.message) }
        cancelAndFinish()
    }

    private fun returnResult(
        authCode: String,
        socialAuthProvider: String
    ) {
        // The provider name ("google", "facebook" or "microsoft") goes with the token, so one
        // result shape serves all three providers.
        val data = Intent().apply {
            putExtra(SOCIAL_TOKEN_KEY, authCode)
            putExtra(SOCIAL_PROVIDER_KEY, socialAuthProvider)
        }

        setResult(Activity.RESULT_OK, data)
        finish()
    }

    private fun showError(error: String?) {
        if (error != null) {
            Toast.makeText(this, error, Toast.LENGTH_SHORT).show()
        }
    }

    companion object {
        private const val SOCIAL_TOKEN_KEY = "social_token"
        private const val SOCIAL_PROVIDER_KEY = "social_provider"
        private const val SOCIAL_LOGIN_CODE_KEY = "social_login_code_key"

        fun createIntent(
            context: Context,
            loginCode: SocialLoginCode
        ): Intent {
            return Intent(
                context,
                SocialAuthActivity::class.java
            ).apply {
                // The code is read back with getSerializableExtra in onCreate, so it travels as a
                // Serializable extra.
                putExtra(SOCIAL_LOGIN_CODE_KEY, loginCode)
            }
        }
    }
}
