package app.documentsync

import ea0.c_2

object UploadEventBus {
    /**
     * One shared stream for every uploader; its events carry a document id and an add or remove
     * command.
     */
    val events: c_2<DocumentUploadingEvent> = c_2.X0()
}
