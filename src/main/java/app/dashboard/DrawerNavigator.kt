/*
 * Lets the drawer expose an optional current Fragment and navigate to any NavRoute.
 */
package app.dashboard

import androidx.fragment.app.Fragment
import document3.NavRoute

interface DrawerNavigator {

    val fragment: Fragment?

    fun navigateTo(route: NavRoute)

}
