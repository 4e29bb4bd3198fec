/*
 * Carries a folder id into Resource.TextResource; copy and equals operate on folderId.
 */
package app.events2

import app.media.Resource

data class TemplateSigned(override val folderId: String) : Resource.TextResource(folderId)
