package hardware.storage

/**
 * Turns a text into its hash string; the same text always gives the same hash.
 */
interface PreferencesStore {
    fun hash(v: String): String
}
