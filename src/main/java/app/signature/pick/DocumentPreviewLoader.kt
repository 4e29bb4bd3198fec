package app.signature.pick

import android.content.Context
import android.net.Uri
import io.reactivex.Single
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.io.File

/**
 * Gives the location of a page's preview image in the app cache (one file per page number).
 */
class DocumentPreviewLoader : KoinComponent {

    private val context: Context by inject()

    /** The directory is created when missing; the Uri is built on subscription. */
    fun fetchPreviewUri(pageNum: Int): Single<Uri> = Single.fromCallable {
        val dir = File(context.cacheDir, "page_previews").apply { mkdirs() }
        Uri.fromFile(File(dir, "page_$pageNum.png"))
    }
}
