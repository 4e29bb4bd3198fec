/*
 * Holds one folder id, overriding TextResource's folderId and forwarding it to its constructor.
 */
package app.events2

import app.media.Resource

data class DocumentGroupCreated(override val folderId: String) : Resource.TextResource(folderId)
