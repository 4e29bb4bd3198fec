package app.events2

import app.media.Resource

/**
 * The folder id doubles as the resource text handed to the base class.
 */
internal data class SearchClosed(private val folderId: String) : Resource.TextResource(folderId) {
    override fun getText() = folderId
}
