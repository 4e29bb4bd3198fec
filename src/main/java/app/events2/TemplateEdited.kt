/*
 * Forwards its folder id to Resource.TextResource and overrides the inherited folderId.
 */
package app.events2

import app.media.Resource

data class TemplateEdited(override val folderId: String) : Resource.TextResource(folderId)
