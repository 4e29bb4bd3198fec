/*
 * Models a download outcome as success or failure, each tied to a path. Because name and tag are
 * private, only path and, for failures, error can be read from outside.
 */
package app.document.downloader

sealed interface DownloadResult {
    val path: String

    class SuccessResult(override val path: String, private val name: String, private val tag: String?) : DownloadResult
    class FailedResult(override val path: String, private val name: String, private val tag: String?, val error: Throwable) :
        DownloadResult
}
