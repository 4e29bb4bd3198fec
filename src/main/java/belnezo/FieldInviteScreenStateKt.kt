package belnezo

/**
 * Used by the mapper to choose which flow to build.
 */
internal fun QuickInviteState.isFieldInviteScreenState(): Boolean = this is FieldInviteScreenState

internal fun QuickInviteState.isFreeFormScreenState(): Boolean = this is FreeFormScreenState
