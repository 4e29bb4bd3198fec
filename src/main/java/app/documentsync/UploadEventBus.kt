/*
 * Shared subject broadcasting upload events; late subscribers miss earlier events.
 */
package app.documentsync

import io.reactivex.subjects.PublishSubject

object UploadEventBus {
    val events: PublishSubject<DocumentUploadingEvent> = PublishSubject.create()
}
