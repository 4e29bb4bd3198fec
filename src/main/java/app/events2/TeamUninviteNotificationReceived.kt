/*
 * PendingResource; teamId is private yet still used by data-class equals and hashCode.
 */
package app.events2

import app.media.Resource

data class TeamUninviteNotificationReceived(private val teamId: String) : Resource.PendingResource()
