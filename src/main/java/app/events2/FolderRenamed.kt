/*
 * Passes its folder id upward to Resource.TextResource and overrides the inherited property.
 */
package app.events2

import app.media.Resource

data class FolderRenamed(override val folderId: String) : Resource.TextResource(folderId)
