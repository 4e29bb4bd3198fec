/*
 * Two-state switch for whether file downloading is disabled or enabled.
 */
package app.sync

enum class FilesDownloadingMode {
    FILES_DOWNLOADING_DISABLED,
    FILES_DOWNLOADING_ENABLED,
}
