/*
 * Bundles a nullable provider type, a nullable document id and a DocumentRef as a
 * Resource.CancelledResource subtype.
 */
package app.routes.invite

import app.events.ProviderType
import app.invite.DocumentRef
import app.media.Resource

class DocumentSignerArgs(
    val document: ProviderType?,
    val documentId: String?,
    val entityType: DocumentRef
) : Resource.CancelledResource()
