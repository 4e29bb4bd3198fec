/*
 * Holds a kiosk signing session's inputs as an immutable value, adding a document name and
 * optional kiosk settings.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.meltadex.network.responses.document.FieldInviteData
import kiosk.KioskSettingsData
import java.util.UUID

/**
 * Defaults mark an owned template that cannot be declined, forwarded, paid or signed in person;
 * each construction gets a new random sessionId, but copy() keeps the existing one.
 */
data class KioskModeSessionProperties(
    override val documentIdList: List<String>,
    val documentName: String,
    override val features: EditorFeatures,
    override val userId: String,
    override val userEmail: String,
    override val fieldInvite: FieldInviteData?,
    override val isInFreeFormSigning: Boolean,
    override val isTemplate: Boolean = true,
    override val isMyDocument: Boolean = true,
    override val canBeDeclined: Boolean = false,
    override val canBeForwarded: Boolean = false,
    override val isPaymentRequested: Boolean = false,
    override val isInPersonSigning: Boolean = false,
    override val sessionId: String = UUID.randomUUID().toString(),
    val kioskSettings: KioskSettingsData? = null
) : SigningSessionProperties()
