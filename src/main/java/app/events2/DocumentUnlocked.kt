/*
 * Wraps a folder id as a Resource.TextResource; copy and equality work on folderId.
 */
package app.events2

import app.media.Resource

data class DocumentUnlocked(override val folderId: String) : Resource.TextResource(folderId)
