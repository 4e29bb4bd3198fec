/*
 * Receives push and pop navigation events, where the fragment or activity may be null.
 */
package ui.navigation

import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseActivity
import app.route2.Route

interface NavigatorListener {

    fun onPush(
        route: Route,
        fragment: Fragment?
    )

    fun onPop(route: Route, activity: BaseActivity?)
}
