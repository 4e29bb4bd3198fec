package app.events2

import app.media.Resource

/**
 * Invites were sent for a document of folder [folderId]; equality depends on folderId.
 */
data class InviteSentEvent(override val folderId: String) : Resource.TextResource(folderId)
