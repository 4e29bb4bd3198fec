package app.events2

import app.media.Resource

/**
 * The folder id is passed to the base resource.
 */
internal data class InviteSent(override val folderId: String) : Resource.TextResource(folderId)
