/*
 * Starts Google sign-in with options that request the email, a server auth code for the given
 * client id and any extra scopes. signOut signs out and then revokes access.
 */
package app.auth4

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.google.android.gms.auth.api.signin.GoogleSignIn
import com.google.android.gms.auth.api.signin.GoogleSignInOptions
import com.google.android.gms.common.api.Scope

object GoogleSignInHelper{
// Starts the sign-in screen; the result comes back with request code 222
fun signIn(
    activity: AppCompatActivity,
    clientId: String,
    scopes: List<Scope>
) {
    val options = GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
        .requestEmail().requestServerAuthCode(clientId)
        .apply {
            // An empty list skips requestScopes, which needs at least one scope.
            if (scopes.isNotEmpty()) {
                requestScopes(scopes.first(), *scopes.toTypedArray())
            }
        }
        .build()

    val client = GoogleSignIn.getClient(activity, options)
    activity.startActivityForResult(client.signInIntent,222)
}

fun signOut(context: Context) {
    // Built with default options, not the ones used at sign-in.
    val client = GoogleSignIn.getClient(context, GoogleSignInOptions.DEFAULT_SIGN_IN)
    client.signOut()
    // Both calls go to the same client, and neither result is awaited.
    client.revokeAccess()
}
}
