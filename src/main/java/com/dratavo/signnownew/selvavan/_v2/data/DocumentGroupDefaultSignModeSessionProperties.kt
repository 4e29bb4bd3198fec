/*
 * Holds the immutable settings for one signing session over a list of documents, overriding the
 * abstract members of SigningSessionProperties and adding a list of pending signing document ids.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.meltadex.network.responses.document.FieldInviteData
import java.util.UUID

/**
 * sessionId defaults to a fresh random UUID string, so two instances built from the same arguments
 * without an explicit sessionId are not equal, while copy() keeps the existing sessionId.
 */
data class DocumentGroupDefaultSignModeSessionProperties(
    override val documentIdList: List<String>,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    override val canBeDeclined: Boolean,
    override val canBeForwarded: Boolean,
    override val isPaymentRequested: Boolean,
    override val isInFreeFormSigning: Boolean,
    override val fieldInvite: FieldInviteData?,
    val pendingSigningDocIds: List<String>,
    override val isInPersonSigning: Boolean = false,
    override val isTemplate: Boolean = false,
    override val isMyDocument: Boolean = false,
    override val sessionId: String = UUID.randomUUID().toString()
) : SigningSessionProperties()
