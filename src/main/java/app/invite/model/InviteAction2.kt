package app.invite.model

/** Action of an invitation (ex. Sign Invite, View Invite). */
enum class InviteAction2 {
  VIEW,
  SIGN,
  /**
   * Any action other than viewing or signing.
   */
  OTHER,
}
