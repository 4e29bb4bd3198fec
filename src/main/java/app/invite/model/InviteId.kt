package app.invite.model

/** This sealed class represents what type of InviteId we are working with. */
sealed class InviteId {

  /**
   * Raw id string shared by both kinds; the subclass tells how it should be handled.
   */
  abstract val id: String

  /** Indicates a field invite */
  data class FieldInviteId(override val id: String) : InviteId() {
    /**
     * Includes the kind, so field and freeform ids with the same string stay apart in logs.
     */
    override fun toString(): String {
      return "BelneZoId(id=$id)"
    }
  }

  /** Indicates a freeform invite */
  data class FreeformInviteId(override val id: String) : InviteId() {
    override fun toString(): String {
      return "FreeformInviteId(id=$id)"
    }
  }
}
