/*
 * PendingResource with no base arguments; private teamName still counts in equals and toString.
 */
package app.events2

import app.media.Resource

data class TeamInviteNotificationReceived(val teamId: String, private val teamName: String) : Resource.PendingResource()
