package belnezo

/**
 * State of the quick invite screen: FieldInviteScreenState (signers by role) or FreeFormScreenState
 * (free-form recipients).
 */
sealed interface QuickInviteState
