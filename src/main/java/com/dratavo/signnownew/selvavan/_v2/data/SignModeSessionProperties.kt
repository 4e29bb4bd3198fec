/*
 * Holds the settings of a signing session over a list of documents and converts them to kiosk-mode
 * settings. Every value except sessionId must be given, and sessionId defaults to a new random
 * UUID string for each instance.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.meltadex.network.responses.document.FieldInviteData
import java.util.UUID

/**
 * Being a data class, equals and copy include sessionId, so two instances built from the same
 * arguments with default ids compare unequal.
 */
data class SignModeSessionProperties(
    override val documentIdList: List<String>,
    val documentName: String,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    override val isTemplate: Boolean,
    override val isMyDocument: Boolean,
    override val canBeDeclined: Boolean,
    override val canBeForwarded: Boolean,
    override val isPaymentRequested: Boolean,
    override val isInPersonSigning: Boolean,
    override val isInFreeFormSigning: Boolean,
    override val fieldInvite: FieldInviteData?,
    override val sessionId: String = UUID.randomUUID().toString(),
) : SigningSessionProperties() {

    /**
     * Copies every field by name except sessionId, so the kiosk settings do not receive this
     * session's id.
     */
    fun mapToKioskProperties() =
        KioskModeSessionProperties(
            documentIdList = documentIdList,
            documentName = documentName,
            features = features,
            userId = userId,
            userEmail = userEmail,
            fieldInvite = fieldInvite,
            isInFreeFormSigning = isInFreeFormSigning,
            isTemplate = isTemplate,
            isMyDocument = isMyDocument,
            canBeDeclined = canBeDeclined,
            canBeForwarded = canBeForwarded,
            isPaymentRequested = isPaymentRequested,
            isInPersonSigning = isInPersonSigning,
        )
}
