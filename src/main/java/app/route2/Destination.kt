/*
 * Closed set of parcelable singleton values that SubscriptionsRoute carries as its opening type,
 * defaulting to SideBar.
 */
package app.route2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

sealed interface Destination : Parcelable {
    @Parcelize
    data object SideBar : Destination
    @Parcelize
    data object Account: Destination
    @Parcelize
    data object Banner: Destination
    @Parcelize
    data object PaywallAfterRegistration: Destination
    @Parcelize
    data object Saving5thDoc: Destination
}
