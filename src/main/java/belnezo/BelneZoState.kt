package belnezo

/**
 * State of the quick invite screen: BelneZoScreenState (signers by role) or FreeFormScreenState
 * (free-form recipients).
 */
sealed interface BelneZoState
