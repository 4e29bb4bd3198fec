/*
 * Passes its folder id up to Resource.TextResource; two instances are equal when folderId matches.
 */
package app.events2

import app.media.Resource

data class DocumentFromTemplateCreated(override val folderId: String) : Resource.TextResource(folderId)
