package tags

/**
 * Log tag of the document downloads.
 */
object LogTags {
    fun tag(): String = "DocumentDownloader"
}
