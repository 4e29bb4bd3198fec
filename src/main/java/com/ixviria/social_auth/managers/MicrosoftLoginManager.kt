/*
 * Obtains a Microsoft identity access token for a single-account client application. login stores
 * the caller's callbacks and, on one background thread, builds the client application from a
 * configuration resource and asks silently for a token for the signed-in account. When no account
 * exists, AuthErrorHandler starts an interactive sign-in, whose outcome reaches authCallback and
 * is forwarded to the stored callbacks. The application field is assigned only inside login's
 * background work, so signOut relies on a login having run first.
 */
package com.ixviria.social_auth.managers

import android.app.Activity
import com.microsoft.identity.client.AcquireTokenSilentParameters
import com.microsoft.identity.client.AuthenticationCallback
import com.microsoft.identity.client.IAccount
import com.microsoft.identity.client.IAuthenticationResult
import com.microsoft.identity.client.ISingleAccountPublicClientApplication
import com.microsoft.identity.client.Prompt
import com.microsoft.identity.client.PublicClientApplication
import com.microsoft.identity.client.exception.MsalException
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors

object MicrosoftLoginManager {

    private lateinit var application: ISingleAccountPublicClientApplication

    private val executor: ExecutorService = Executors.newSingleThreadExecutor()

    /**
     * Module-wide slots read by authCallback; each login overwrites them, so only the latest
     * caller receives interactive sign-in results.
     */
    private var accessTokenCallback: ((String) -> Unit)? = null
    private var errorCallback: ((Throwable) -> Unit)? = null

    /**
     * Passed to the error callback when the user cancels, so callers can tell a cancel from a
     * failure.
     */
    class SignInCanceledException : Exception("Sign in was canceled")

    // Falls back to interactive sign-in when no account is signed in yet
    private class AuthErrorHandler(
        private val activity: Activity,
        private val scopes: List<String>,
        private val onError: (Throwable) -> Unit
    ) : (Throwable) -> Unit {
        /**
         * NoAccountException is produced only by acquireToken, so intercepting it here means it
         * never reaches the caller's onError.
         */
        override fun invoke(exception: Throwable) {
            if (exception is NoAccountException) {
                signIn(activity, scopes)
            } else onError(exception)
        }
    }

    private val authCallback = object : AuthenticationCallback {
        override fun onCancel() {
            errorCallback?.invoke(SignInCanceledException())
        }

        // A null exception is still reported, wrapped in a NullPointerException, so the caller
        // always learns of the failure.
        override fun onError(exception: MsalException?) {
            if (exception != null) {
                errorCallback?.invoke(exception)
            } else {
                errorCallback?.invoke(NullPointerException("Sign in was failed and received exception is null"))
            }
        }

        // A missing result or a missing access token both end in errorCallback with a
        // NullPointerException.
        override fun onSuccess(result: IAuthenticationResult?) {
            result?.accessToken?.let { accessTokenCallback?.invoke(it) }
                ?: errorCallback?.invoke(NullPointerException("Received auth result was null"))
        }
    }

    private fun initApplication(
        activity: Activity,
        resourceId: Int,
        scopes: List<String>,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // Client creation and acquireTokenSilent block the calling thread; any exception either
        // throws goes to onError, which login supplies as the AuthErrorHandler.
        try {
            application = PublicClientApplication
                .createSingleAccountPublicClientApplication(activity, resourceId)
            acquireToken(scopes, onSuccess, onError)
        } catch (ex: Exception) {
            onError(ex)
        }
    }

    private fun acquireToken(
        scopes: List<String>,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        // A null account means nobody is signed in; that case is passed to onError instead of
        // thrown, so the catch in initApplication never sees it.
        val account = application.currentAccount.currentAccount ?: return onError(NoAccountException())
        val parameters: AcquireTokenSilentParameters = buildSilentParameters(account, scopes)
        onSuccess(application.acquireTokenSilent(parameters).accessToken)
    }

    private fun signIn(activity: Activity, scopes: List<String>) {
        // No login hint is given and the user is asked to pick an account; the result arrives
        // asynchronously in authCallback, not in the onSuccess handed to acquireToken.
        application.signIn(activity, null, scopes.toTypedArray(), Prompt.SELECT_ACCOUNT, authCallback)
    }

    /**
     * The authority is read from the account itself, so the silent request uses the same authority
     * the account signed in with.
     */
    private fun buildSilentParameters(account: IAccount, scopes: List<String>): AcquireTokenSilentParameters =
        AcquireTokenSilentParameters(
            AcquireTokenSilentParameters.Builder()
                .forAccount(account)
                .withScopes(scopes)
                .fromAuthority(account.authority)
        )

    fun login(
        activity: Activity,
        resourceId: Int,
        scopes: List<String>,
        onSuccess: (String) -> Unit,
        onError: (Throwable) -> Unit
    ) {
        accessTokenCallback = onSuccess
        errorCallback = onError
        // Wraps the caller's onError so a missing account turns into an interactive sign-in
        // instead of an error.
        val errorHandler = AuthErrorHandler(activity, scopes, onError)
        // All calls share one executor, and onSuccess and onError run on that worker thread,
        // not on the main thread.
        executor.execute {
            initApplication(
                activity = activity,
                resourceId = resourceId,
                scopes = scopes,
                onSuccess = onSuccess,
                onError = errorHandler
            )
        }
    }

    /**
     * Runs on the caller's thread; if no login has assigned application yet, the lateinit access
     * throws and that exception is also passed to onError.
     */
    fun signOut(onError: ((Throwable) -> Unit)? = null) {
        try {
            application.signOut()
        } catch (ex: Exception) {
            onError?.invoke(ex)
        }
    }

    private class NoAccountException : Exception()
}
