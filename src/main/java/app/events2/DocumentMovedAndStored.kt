/*
 * Wraps a folder id as a Resource.TextResource; equals, hashCode and copy use folderId.
 */
package app.events2

import app.media.Resource

data class DocumentMovedAndStored(override val folderId: String) : Resource.TextResource(folderId)
