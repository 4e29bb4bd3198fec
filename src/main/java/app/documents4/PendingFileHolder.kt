/*
 * Holds at most one file; takePendingFile returns it and empties the slot, so a second call
 * returns null.
 */
package app.documents4

import java.io.File

class PendingFileHolder {
    private var pendingFile: File? = null

    fun takePendingFile(): File? =
        pendingFile.also { pendingFile = null }

    fun hasPendingFile(): Boolean =
        pendingFile != null
}
