/*
 * Notifies the upload listener that a document was uploaded, then records an analytics upload
 * event with the system source.
 */
package app.result

import app.analytics2.AnalyticsEvents
import app.upload.UploadEventListener
import upload.source.UploadSource

class SystemSignOut(
    private val auth: UploadEventListener,
    private val events: AnalyticsEvents
) {
    fun signOut() {
        auth.onDocumentUploaded()
        events.onDocUploaded(source = UploadSource.SYSTEM)
    }
}
