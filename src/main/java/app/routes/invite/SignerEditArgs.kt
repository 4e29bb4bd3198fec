/*
 * Same fields as DocumentSignerArgs plus an integer position, as a Resource.CancelledResource
 * subtype.
 */
package app.routes.invite

import app.events.ProviderType
import app.invite.DocumentRef
import app.media.Resource

class SignerEditArgs(
    val document: ProviderType?,
    val documentId: String?,
    val position: Int,
    val entityType: DocumentRef
) : Resource.CancelledResource()
