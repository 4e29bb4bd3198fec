/*
 * Copies a stored free-form invite into the FreeFormInvite model field by field with no defaults,
 * so the argument order must match its constructor.
 */
package app.documents2

import app.invite.model.FreeFormInvite
import storage.entities.document.LocalFreeFormInvite

internal class RequestMapper {
    fun mapRequest(request: LocalFreeFormInvite): FreeFormInvite {
        return FreeFormInvite(
            request.id,
            request.uniqueId,
            request.userId,
            request.created,
            request.originatorEmail,
            request.signerEmail,
            request.signatureId
        )
    }
}
