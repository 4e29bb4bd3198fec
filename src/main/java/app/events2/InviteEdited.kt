/*
 * Holds one folder id that overrides TextResource's folderId and feeds its constructor.
 */
package app.events2

import app.media.Resource

data class InviteEdited(override val folderId: String) : Resource.TextResource(folderId)
