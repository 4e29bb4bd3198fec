package invites

/**
 * Where an invite stands: Pending while a change of it is not sent yet.
 */
enum class InviteStatus {
    Pending,
    Sent,
    Signed
}
