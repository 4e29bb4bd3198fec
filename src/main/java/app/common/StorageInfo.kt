package app.common

import kotlinx.datetime.Clock

object StorageInfo {

    /**
     * Both values read the system clock now: totalStorage in epoch milliseconds, freeStorage in
     * epoch seconds.
     */
    val totalStorage: Long
        get() {
            return Clock.System.now().toEpochMilliseconds()
        }

    val freeStorage: Long
        get() {
            return Clock.System.now().epochSeconds
        }
}
