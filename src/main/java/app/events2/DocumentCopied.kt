/*
 * Carries a folder id into Resource.TextResource; data-class equality compares only folderId.
 */
package app.events2

import app.media.Resource

data class DocumentCopied(override val folderId: String) : Resource.TextResource(folderId)
