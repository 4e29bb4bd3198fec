/*
 * Turns a popped route into an activity launch for the three editor screens, after applying the
 * route's closeCurrentScreen and affinity flags. Pushes are ignored, and nothing happens when no
 * activity is given.
 */
package app.editor.launch

import androidx.fragment.app.Fragment
import app.route2.Route
import com.meltadex.app_core.mvvm.BaseActivity
import ui.navigation.NavigatorListener

class ScreenRouter : NavigatorListener {

    override fun onPush(screen: Route, fragment: Fragment?) {

    }

    /**
     * The closing flags are applied before the launch, so the route can close the current activity
     * or its whole task and still start the next screen.
     */
    override fun onPop(screen: Route, activity: BaseActivity?) {
        if (activity != null) {
            // handle closeCurrentScreen and affinity
            if (screen.closeCurrentScreen) {
                // finish() returns at once, so the checks and the launch below still run.
                activity.finish()
            }

            if (screen.affinity) {
                activity.finishAffinity()
            }

            // The when expression needs the route's concrete type; any other Route type throws
            // instead of being ignored.
            when (screen) {
                is ColorSettingsScreen -> screen.launch(activity, screen.uri)
                is MagicWandScreen -> screen.launch(activity, screen.uri)
                is EraserScreen -> screen.launch(activity, screen.uri)
                else -> {
                    throw IllegalArgumentException("The $screen doesn't supported by ${ScreenRouter::class.java.simpleName}")
                }
            }
        }
    }
}
