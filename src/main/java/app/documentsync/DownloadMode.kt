/*
 * Chooses whether DocumentDownloader waits for the offline download before emitting.
 */
package app.documentsync

enum class DownloadMode {
    DownloadWithoutResult,
    DownloadWithResult
}
