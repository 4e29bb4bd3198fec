/*
 * How an invite is sent: by SMS to a phone number, or by email.
 */
package app.invite.model

sealed class InviteChannel {

    data class Sms(val phoneNumber: String) : InviteChannel()

    data object Email : InviteChannel() {

        override fun toString(): String {
            return "Email"
        }
    }
}
