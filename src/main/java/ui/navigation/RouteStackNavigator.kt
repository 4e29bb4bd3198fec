package ui.navigation

import android.os.Handler
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import app.route2.FragmentRoute
import cloud.soltezo.ReadyCallback
import java.util.LinkedList

/**
 *  This class is used to store fragment stack for simpler navigation
 */
abstract class RouteStackNavigator<T : FragmentRoute> constructor(
    navigatorListener: NavigatorListener
) : DelegatingNavigator<T>(navigatorListener) {

    /**
     * Ordered oldest to newest; the last element is the top route, and its name is the fragment
     * tag and back stack entry name.
     */
    private val routes = LinkedList<T>()

    private var currentFragment: Fragment? = null

    abstract fun createFragment(route: T): Fragment

    private fun showFragment(
        tag: String,
        fragment: Fragment?,
        fm: FragmentManager?
    ) {
        // Captured before the null check so the previous top is known even if no transaction runs.
        val oldFragment = this.currentFragment
        if (fm == null) {
            return
        }
        val ft = fm.beginTransaction()
        var tempFragment: Fragment? = fm.findFragmentByTag(tag)
        // A tagged fragment that is found but not added is replaced by the new instance rather
        // than shown.
        if (tempFragment == null || !tempFragment.isAdded) {
            ft.add(getContainerId(), fragment!!, tag)
            tempFragment = fragment
        } else {
            ft.show(tempFragment)
        }
        this.currentFragment = tempFragment

        // Hides the previous fragment only when a different one becomes current; re-pushing the
        // same route leaves it visible.
        if (oldFragment != tempFragment && oldFragment != null) {
            ft.hide(oldFragment)
        }

        // The ready callback fires 100 ms later on a posted task, reading whatever fragment is
        // current at that moment, which may differ if another push happens first.
        Handler().postDelayed({
            notifyFragmentShown(this)
        }, 100)

        ft.addToBackStack(tag).commit()
    }

    // Moves the route to the top, dropping the last earlier route with the same name
    private fun replaceRoute(route: T) {
        // Walks backwards from the end, so only the most recent route with the same name is
        // removed.
        val iterator = routes.listIterator(routes.size)
        var oldRoute: T? = null
        do {
            if (!iterator.hasPrevious()) {
                // No match found; removing null from the list then changes nothing.
                oldRoute = null
                break
            }
            oldRoute = iterator.previous()
        } while (oldRoute?.getName() != route.getName())
        routes.remove(oldRoute)
        routes.add(route)
    }

    fun findTopFragment(fm: FragmentManager?): Fragment? {
        if (routes.isEmpty()) return null
        return fm?.findFragmentByTag(routes.last.getName())
    }

    /**
     *  Removes the top fragment from stack
     *  @param fm - fragment manager to operate with
     *  @return null if only one route is left, otherwise returns the new top
     */
    fun pop(fm: FragmentManager?): T? {
        when {
            //case when last element should not be deleted
            routes.size <= 1 -> {
                return null
            }
            else -> {
                // Pops the back stack up to and including the entry named after the removed route.
                fm?.popBackStack(routes.removeLast().getName(), FragmentManager.POP_BACK_STACK_INCLUSIVE)
                currentFragment = findTopFragment(fm)
                return routes.last
            }
        }
    }

    open fun push(route: T, fm: FragmentManager?) {
        // The route list is updated even when fm is null and no fragment is shown.
        replaceRoute(route)
        showFragment(route.getName(), createFragment(route), fm)
    }

    companion object {
        private fun notifyFragmentShown(navigator: RouteStackNavigator<*>) {
            (navigator.currentFragment as? ReadyCallback)?.onReady()
        }
    }
}
