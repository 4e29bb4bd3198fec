/*
 * Holds one folder id passed to Resource.TextResource; instances compare by folderId.
 */
package app.events2

import app.media.Resource

data class TemplateInviteToSign(override val folderId: String) : Resource.TextResource(folderId)
