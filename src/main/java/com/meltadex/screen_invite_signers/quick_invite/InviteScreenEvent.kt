/*
 * Lists the events the quick-invite screen can send. Data objects mark actions with no payload,
 * and classes carry the role, name, contact, message or subject that was entered. Because the
 * interface is sealed, a `when` over it can be exhaustive.
 */
package com.meltadex.screen_invite_signers.quick_invite

import app.signing.role.RoleId

sealed interface InviteScreenEvent {
    data object ScreenEntered : InviteScreenEvent
    data object CustomizeInviteClicked : InviteScreenEvent
    data object AddressBookForFreeFormClicked : InviteScreenEvent
    data object OnInviteSignerResultCancel : InviteScreenEvent
    data object OnInviteSignerResultOk : InviteScreenEvent
    data object ContactRouteResultCancelled : InviteScreenEvent
    /**
     * A plain class, not a data class, so two events with the same roleId are not equal.
     */
    class PhoneEntered(val roleId: RoleId) : InviteScreenEvent
    class NameEntered(val name: String) : InviteScreenEvent
    class EmailSelected(val roleId: RoleId) : InviteScreenEvent
    /**
     * Carries the role and its typed contact together for one signer row.
     */
    class SignerContact(val roleId: RoleId, val contact: String) : InviteScreenEvent
    class MessageEntered(val message: String) : InviteScreenEvent
    class SubjectEntered(val subject: String) : InviteScreenEvent
    data object SendNowClicked : InviteScreenEvent
    data object BackPressed : InviteScreenEvent
}
