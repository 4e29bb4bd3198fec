/*
 * Overrides TextResource's folderId with its own and passes that same value upward.
 */
package app.events2

import app.media.Resource

data class DocumentRenamed(override val folderId: String) : Resource.TextResource(folderId)
