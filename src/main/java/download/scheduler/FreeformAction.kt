package download.scheduler

/**
 * The path of one queued download, as reported with its DownloadResult.
 */
typealias FreeformAction = String
