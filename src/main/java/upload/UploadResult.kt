package upload

import java.io.File

/** The outcome of a file upload to a cloud. */
sealed interface UploadResult {
    class Uploaded(val file: File) : UploadResult

    object Cancelled : UploadResult
}
