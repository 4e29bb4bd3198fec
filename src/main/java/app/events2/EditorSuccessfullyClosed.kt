/*
 * Only sibling whose folderId has a default, so it can be built without arguments.
 */
package app.events2

import app.media.Resource

data class EditorSuccessfullyClosed(override val folderId: String = "") : Resource.TextResource(folderId)
