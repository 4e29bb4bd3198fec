/*
 * Forwards a folder id to Resource.TextResource; the data class equates instances by folderId.
 */
package app.events2

import app.media.Resource

data class FilterSelected(override val folderId: String) : Resource.TextResource(folderId)
