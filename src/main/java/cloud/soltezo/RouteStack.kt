package cloud.soltezo

import android.os.Handler
import android.os.Looper
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager
import java.util.LinkedList

/**
 *  This class is used to store fragment stack for simpler navigation
 */
abstract class RouteStack<T : Route> {

    /**
     * Ordered oldest to newest; the last element is the top and names the back stack entry.
     */
    private val routes = LinkedList<T>()

    private var currentFragment: Fragment? = null

    abstract fun getContainerId(): Int

    abstract fun createFragment(route: T): Fragment


    private fun showFragment(
        tag: String,
        fragment: Fragment?,
        fm: FragmentManager?
    ) {
        val oldFragment = currentFragment
        if (fm == null) {
            return
        }

        val ft = fm.beginTransaction()
        // Once the state is saved, nothing is committed: no fragment is shown, currentFragment is
        // unchanged and nothing is added to the back stack, although the route list was already
        // updated.
        if (!fm.isStateSaved) {
            var tempFragment: Fragment? = fm.findFragmentByTag(tag)
            if (tempFragment == null || !tempFragment.isAdded) {
                // Throws if no fragment was given and none with this tag is added.
                ft.add(getContainerId(), fragment!!, tag)
                tempFragment = fragment
            } else {
                ft.show(tempFragment)
            }
            currentFragment = tempFragment

            if (oldFragment != tempFragment && oldFragment != null) {
                ft.hide(oldFragment)
            }

            // Posted to the main looper, so it works when called from a thread without a looper.
            Handler(Looper.getMainLooper()).postDelayed({
                notifyFragmentShown(this)
            }, 100)

            ft.addToBackStack(tag)
            ft.commit()
        }
    }

    // Moves the route to the top, dropping the last earlier route with the same name
    private fun replaceRoute(route: T) {
        val iterator = routes.listIterator(routes.size)
        var oldRoute: T? = null
        do {
            // No match found; removing null from the list then changes nothing.
            if (!iterator.hasPrevious()) {
                oldRoute = null
                break
            }
            oldRoute = iterator.previous()
        } while (oldRoute?.name != route.name)
        routes.remove(oldRoute)
        routes.add(route)
    }

    fun findTopFragment(fm: FragmentManager?): Fragment? {
        if (routes.isEmpty()) return null
        return fm?.findFragmentByTag(routes.last.name)
    }

    /**
     * Null before the first push.
     */
    val top: T?
        get() = if (routes.isEmpty()) null else routes.last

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
                fm?.popBackStack(routes.removeLast().name, FragmentManager.POP_BACK_STACK_INCLUSIVE)
                currentFragment = findTopFragment(fm)
                return routes.last
            }
        }
    }

    fun push(route: T, fm: FragmentManager?) {
        replaceRoute(route)
        showFragment(route.name, createFragment(route), fm)
    }

    companion object {
        private fun notifyFragmentShown(stack: RouteStack<*>) {
            (stack.currentFragment as? ReadyCallback)?.onReady()
        }
    }
}
