/*
 * Holds the two path lists that CacheCleanupManager deletes by: sources and targets.
 */
package app.document.downloader

class CacheTargets(
    val sourcePaths: List<String>,
    val targetPaths: List<String>
)
