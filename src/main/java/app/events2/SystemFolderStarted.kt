/*
 * Passes its folder id to Resource.TextResource, overriding the inherited folderId property.
 */
package app.events2

import app.media.Resource

data class SystemFolderStarted(override val folderId: String) : Resource.TextResource(folderId)
