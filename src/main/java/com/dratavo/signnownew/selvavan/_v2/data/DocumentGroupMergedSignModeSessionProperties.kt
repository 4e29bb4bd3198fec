/*
 * Holds the immutable settings for a signing session over a document group, adding the group id,
 * group invite id and group name to the SigningSessionProperties contract.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.meltadex.network.responses.document.FieldInviteData
import java.util.UUID

/**
 * Here forwarding, in-person and free-form signing default to false and fieldInvite to null, so
 * callers need pass only the core flags and group fields; sessionId again gets a new random UUID
 * on each construction.
 */
data class DocumentGroupMergedSignModeSessionProperties(
    override val documentIdList: List<String>,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    override val canBeDeclined: Boolean,
    override val isPaymentRequested: Boolean,
    val groupId: String,
    val groupInviteId: String,
    val groupName: String,
    override val isTemplate: Boolean = false,
    override val isMyDocument: Boolean = false,
    override val canBeForwarded: Boolean = false,
    override val isInPersonSigning: Boolean = false,
    override val isInFreeFormSigning: Boolean = false,
    override val fieldInvite: FieldInviteData? = null,
    override val sessionId: String = UUID.randomUUID().toString()
) : SigningSessionProperties()
