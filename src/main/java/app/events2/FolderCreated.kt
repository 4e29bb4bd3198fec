/*
 * Carries one folder id into Resource.TextResource; equals and hashCode depend only on it.
 */
package app.events2

import app.media.Resource

data class FolderCreated(override val folderId: String) : Resource.TextResource(folderId)
