/*
 * Unlike most siblings, extends Resource.MessageResource, and declares folderId without override.
 */
package app.events2

import app.media.Resource

data class DocumentMoved(val folderId: String) : Resource.MessageResource(folderId)
