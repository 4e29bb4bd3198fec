/*
 * Holds an in-memory flag, true by default, that reads as enabled only while prefs.isReady is also
 * true.
 */
package app.pushnotify

import app.settings2.CallbackHost

class SharedFlagStore(private val prefs: CallbackHost) : FlagStore {

    private var enabled: Boolean = true
    private fun readPrefs(): Boolean = prefs.isReady

    override fun setEnabled(value: Boolean) {
        enabled = value
    }

    override fun isEnabled() = enabled && readPrefs()
}
