/*
 * A route that opens the maintenance screen on top of the given activity; its affinity flag
 * defaults to true.
 */
package app.maintenance

import android.app.Activity
import android.content.Intent
import app.route2.Route
import com.meltadex.screen_maintenance.MaintenanceActivity

class MaintenanceNavigation(
    override val affinity: Boolean = true,
) : Route {

    fun launch(activity: Activity) {
        activity.startActivity(
            Intent(activity, MaintenanceActivity::class.java)
        )
    }
}
