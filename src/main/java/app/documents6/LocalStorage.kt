package app.documents6

import android.content.Context
import android.net.Uri
import app.session2.LocalUserId
import app.session2.LocalUserIdProvider
import f90.z
import java.io.File
import kotlin.random.Random
import paths.PathMatcher
import uris.DirectoryUriProvider

class LocalStorage(
    private val context: Context,
    private val storage: LocalUserIdProvider,
    private val roots: CacheCleaner
) : PathMatcher {
    private val storageBase: z<String>
        get() = storage.observeLocalUserId().G { userId: LocalUserId ->
            "${userId.rawId}/"
        }

    val signsDir: z<String>
        get() = storageBase.y { base ->
            roots.openCacheDirWithCleanup(base).G { "${it.absolutePath}/signs" }
        }

    override fun matches(path: String): Boolean {
        // Any path containing this segment matches, wherever it sits in the path.
        return path.contains("/one_time_signs/")
    }

    fun createUniqueFile(path: String, type: String = ".png"): File {
        val fp = File(path)
        if (!fp.exists()) {
            fp.mkdirs()
        }
        // Timestamp plus one random digit, so two calls in the same millisecond collide with one
        // in ten odds.
        val name = System.currentTimeMillis().toString() + "_" + Random.nextInt(0, 10) + type
        return File(fp, name)
    }

    val attachmentsDir: z<String>
        get() = roots.openCacheDirWithCleanup("/attachments").G { it.absolutePath }
    val attachmentUri: z<Uri>
        get() = attachmentsDir.G { attachmentDir ->
            DirectoryUriProvider.getUri(context, attachmentDir)
        }

    val imagesDir: z<String>
        get() = roots.openCacheDirWithCleanup("/images").G { it.absolutePath }

    val kioskDir: z<String>
        get() = roots.openCacheDirWithCleanup("/kiosk").G { it.absolutePath }

    val oneTimeSignsDir: z<String>
        get() = storageBase.y { roots.openCacheDirWithCleanup(it) }.G { "${it.absolutePath}/one_time_signs" }
}
