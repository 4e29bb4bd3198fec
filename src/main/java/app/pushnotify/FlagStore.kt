/*
 * Contract for reading and writing a single boolean enabled flag.
 */
package app.pushnotify

interface FlagStore {

    fun setEnabled(value: Boolean)

    fun isEnabled(): Boolean
}
