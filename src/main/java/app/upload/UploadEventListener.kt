/*
 * An upload callback whose TrackEvent annotation tags it with an event name and the ABTest
 * dispatcher.
 */
package app.upload

import analytics3.TrackEvent
import tracking.AnalyticsDispatcher

interface UploadEventListener {
    @TrackEvent(
        dispatchers = [AnalyticsDispatcher.ABTest],
        eventName = "sn-android-app-doc-from-system-uploaded",
    )
    fun onDocumentUploaded()
}
