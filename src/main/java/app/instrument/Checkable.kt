package app.instrument

/**
 * Tells whether the instruments were changed since they were loaded.
 */
interface Checkable {
    fun hasChanges(): Boolean
}
