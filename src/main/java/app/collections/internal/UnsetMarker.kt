package app.collections.internal

/**
 * Stands for "no element" in the persistent collections, where null is itself a valid element.
 */
internal object UnsetMarker
