/*
 * An event whose folder id is optional and is handed to the base text resource.
 */
package app.events2

import app.media.Resource

data class OpenTemplate(override val folderId: String = "") : Resource.TextResource(folderId)
