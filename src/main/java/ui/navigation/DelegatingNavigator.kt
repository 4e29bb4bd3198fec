/*
 * Navigator base that passes every push and pop, unchanged, to the wrapped listener; subclasses
 * only supply the container id.
 */
package ui.navigation

import androidx.fragment.app.Fragment
import com.meltadex.app_core.mvvm.BaseActivity
import app.route2.FragmentRoute
import app.route2.Route

abstract class DelegatingNavigator<T : FragmentRoute> constructor(
    private val navigator: NavigatorListener
) : NavigatorListener {

    /**
     * View id that RouteStackNavigator adds new fragments into.
     */
    abstract fun getContainerId(): Int

    override fun onPush(
        route: Route,
        fragment: Fragment?
    ) {
        navigator.onPush(route, fragment)
    }

    override fun onPop(route: Route, activity: BaseActivity?) {
        navigator.onPop(route, activity)
    }
}
