/*
 * Extends PendingResource with no arguments, so its folderId never reaches the base class.
 */
package app.events2

import app.media.Resource

data class InviteRelatedNotificationReceived(val folderId: String) : Resource.PendingResource()
