/*
 * Wraps a folder id as a Resource.TextResource; equality and hashing use folderId only.
 */
package app.events2

import app.media.Resource

data class TemplateCreated(override val folderId: String) : Resource.TextResource(folderId)
