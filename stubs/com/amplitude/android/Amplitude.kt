// Stand-in for the Amplitude Analytics Android SDK (com.amplitude:analytics-android), which no registry here serves.
package com.amplitude.android

import com.amplitude.android.events.Identify

/**
 * Keeps what it is given and sends nothing.
 */
open class Amplitude(val configuration: Configuration) {

    var userId: String? = null
        private set

    open fun track(eventType: String, eventProperties: Map<String, Any?>? = null): Amplitude = this

    open fun identify(identify: Identify): Amplitude = this

    open fun setUserId(userId: String?): Amplitude {
        this.userId = userId
        return this
    }
}
