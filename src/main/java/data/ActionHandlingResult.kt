package data

import app.picker.ActionDescriptor
import java.io.File

/** What a document action leaves for the screen to do with a file. */
sealed interface ActionHandlingResult {
    /** Save [file] to Downloads as [fileName]. */
    class DownloadFile(val file: File, val fileName: String) : ActionHandlingResult

    /** Upload [file] to the cloud that [destination] names. */
    class UploadFile(val file: File, val destination: ActionDescriptor) : ActionHandlingResult
}
