/*
 * Declares the signing flags and the nullable field invite that signing-mode settings add to the
 * shared session fields.
 */
package com.dratavo.signnownew.selvavan._v2.data

import com.meltadex.network.responses.document.FieldInviteData

/**
 * Being sealed, subclasses must share this module and package, so when-expressions over it can be
 * exhaustive.
 */
sealed class SigningSessionProperties : SessionProperties() {
    abstract val isTemplate: Boolean
    abstract val isMyDocument: Boolean
    abstract val canBeDeclined: Boolean
    abstract val canBeForwarded: Boolean
    abstract val isPaymentRequested: Boolean
    abstract val isInPersonSigning: Boolean
    abstract val isInFreeFormSigning: Boolean
    abstract val fieldInvite: FieldInviteData?
}
