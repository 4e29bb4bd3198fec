/*
 * A route to the sign-in screen that holds an optional email and flags for closing the current
 * screen and for affinity.
 */
package auth.route

import android.content.Context
import android.content.Intent
import app.route2.Route
import com.meltadex.auth.sign_in.SignInActivity

data class SignInRoute(
    val email: String? = null,
    override val closeCurrentScreen: Boolean = true,
    override val affinity: Boolean = false
) : Route {
    /**
     * The email argument given here, not the email property, becomes Intent.EXTRA_EMAIL, and it
     * may be null.
     */
    fun launch(context: Context, email: String?) {
        context.startActivity(Intent(context, SignInActivity::class.java).putExtra(Intent.EXTRA_EMAIL, email))
    }
}
