package belnezo

/**
 * Used by the mapper to choose which flow to build.
 */
internal fun BelneZoState.isBelneZoScreenState(): Boolean = this is BelneZoScreenState

internal fun BelneZoState.isFreeFormScreenState(): Boolean = this is FreeFormScreenState
