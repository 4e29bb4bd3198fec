/*
 * Resolves per-user and shared cache directories as Singles, all built through
 * CacheCleaner.openCacheDirWithCleanup. Per-user paths start from the local user id. Every getter
 * builds a fresh Single, so the id and the directory are re-read on each subscription. The
 * one-time signs directory is what matches and isSignPath recognise.
 */
package app.documents6

import android.content.Context
import android.net.Uri
import app.session2.LocalUserId
import app.session2.LocalUserIdProvider
import io.reactivex.Single
import java.io.File
import kotlin.random.Random
import paths.PathMatcher
import uris.DirectoryUriProvider

class LocalStorage internal constructor(
    private val context: Context,
    private val storage: LocalUserIdProvider,
    private val cacheCleaner: CacheCleaner
) : PathMatcher, app.files.SignPathChecker {
    private val storageBase: Single<String>
        get() = storage.observeLocalUserId().map { userId: LocalUserId ->
            "${userId.id}/"
        }

    val signsDir: Single<String>
        get() = storageBase.flatMap { base ->
            cacheCleaner.openCacheDirWithCleanup(base).map { "${it.absolutePath}/signs" }
        }

    override fun matches(path: String): Boolean {
        // Paths under oneTimeSignsDir match because of the trailing slash. The directory path
        // itself does not match.
        return path.contains("/one_time_signs/")
    }

    override fun isSignPath(path: String): Boolean = matches(path)

    fun createUniqueFile(path: String, type: String = ".png"): File {
        val fp = File(path)
        if (!fp.exists()) {
            fp.mkdirs()
        }
        // Yields names such as "<millis>_3.png". type must carry its own dot. Only a File object
        // is returned, and nothing is written.
        val name = System.currentTimeMillis().toString() + "_" + Random.nextInt(0, 10) + type
        return File(fp, name)
    }

    val attachmentsDir: Single<String>
        get() = cacheCleaner.openCacheDirWithCleanup("/attachments").map { it.absolutePath }
    val attachmentUri: Single<Uri>
        get() = attachmentsDir.map { attachmentDir ->
            DirectoryUriProvider.getUri(context, attachmentDir)
        }

    val imagesDir: Single<String>
        get() = cacheCleaner.openCacheDirWithCleanup("/images").map { it.absolutePath }

    val kioskDir: Single<String>
        get() = cacheCleaner.openCacheDirWithCleanup("/kiosk").map { it.absolutePath }

    val oneTimeSignsDir: Single<String>
        get() = storageBase.flatMap { cacheCleaner.openCacheDirWithCleanup(it) }.map { "${it.absolutePath}/one_time_signs" }
}
