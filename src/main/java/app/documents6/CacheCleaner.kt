/*
 * Hands out a cache directory, creating it if needed, and prunes the cache root when its top-level
 * files total at least CACHE_LIMIT bytes.
 */
package app.documents6

import android.content.Context
import io.reactivex.Single
import java.io.File
import java.util.Date

class CacheCleaner(private val context: Context) {

    fun openCacheDirWithCleanup(name: String?): Single<File> =
        Single.fromCallable { createDir(name) }
            .map { dir ->
                if (isCacheOverLimit()) {
                    // Pruning can remove the requested subdirectory, so it is recreated before
                    // being returned.
                    deleteExpiredFiles()
                    dir.mkdirs()
                }
                dir
            }

    private fun deleteExpiredFiles() {
        val files = context.cacheDir.listFiles() ?: emptyArray()
        val now = Date()
        for (file in files) {
            // Each top-level entry is compared against the moment the loop began; nested files are
            // not visited.
            if (Date(file.lastModified()).before(now)) {
                file.delete()
            }
        }
    }

    private fun createDir(name: String?): File {
        val dir = if (name.isNullOrBlank()) {
            context.cacheDir
        } else {
            File(context.cacheDir, name)
        }
        dir.mkdirs()
        return dir
    }

    private fun isCacheOverLimit(): Boolean {
        // Only direct children of the cache root are summed, and a null listing counts as zero.
        val usage = context.cacheDir.listFiles()?.sumOf { it.length() } ?: 0L
        return usage >= CACHE_LIMIT
    }

    private companion object {
        // 5 MiB
        const val CACHE_LIMIT = 5 * 1_024 * 1_024
    }
}
