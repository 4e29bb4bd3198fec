/*
 * A route to the set-password screen that sends the confirmation code and a back route to it as
 * intent extras.
 */
package auth.route

import android.content.Context
import android.content.Intent
import app.route2.BackRoute
import app.route2.Route
import com.meltadex.auth.set_password.SetPasswordActivity

data class SetPasswordRoute(
    private val confirmationCode: String,
    private val backRoute: Route = BackRoute(),
    override val closeCurrentScreen: Boolean = true
) : Route {

    fun launch(context: Context) {
        context.startActivity(Intent(context, SetPasswordActivity::class.java).apply {
            // These extra keys are fixed literals, so the screen that reads the values must use
            // the same two keys.
            putExtra("1767tfguyskjn", confirmationCode)
            putExtra("hnbhzy15fth", backRoute)
        })
    }
}
