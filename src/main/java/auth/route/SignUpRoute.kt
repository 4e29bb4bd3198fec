/*
 * A route to the sign-up screen; by default it leaves the current screen open.
 */
package auth.route

import android.content.Context
import android.content.Intent
import app.route2.Route
import com.meltadex.auth.sign_up.SignUpActivity

data class SignUpRoute(
    override val closeCurrentScreen: Boolean = false
) : Route {
    /**
     * The optional email becomes the Intent.EXTRA_EMAIL extra and is null when left out.
     */
    fun launch(context: Context, email: String? = null) {
        context.startActivity(Intent(context, SignUpActivity::class.java).putExtra(Intent.EXTRA_EMAIL, email))
    }
}
