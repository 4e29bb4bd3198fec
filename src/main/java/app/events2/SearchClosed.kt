/*
 * An event holding a folder id, which is handed to the base text resource.
 */
package app.events2

import app.media.Resource

internal data class SearchClosed(override val folderId: String) : Resource.TextResource(folderId)
