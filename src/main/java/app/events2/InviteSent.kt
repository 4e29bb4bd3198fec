package app.events2

import app.media.Resource

/**
 * The folder id is passed to the base resource and returned as the text.
 */
internal data class InviteSent(private val folderId: String) : Resource.TextResource(folderId) {
    override fun getText() = folderId
}
