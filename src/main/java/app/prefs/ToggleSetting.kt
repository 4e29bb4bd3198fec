/*
 * Lets callers read one on/off setting without knowing where it is stored.
 */
package app.prefs

interface ToggleSetting {
    fun isEnabled(): Boolean
}
