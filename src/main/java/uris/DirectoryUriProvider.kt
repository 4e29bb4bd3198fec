package uris

import android.content.Context
import android.net.Uri
import androidx.core.content.FileProvider
import java.io.File

/**
 * Content uris for the app's own folders, served by the app's FileProvider.
 */
object DirectoryUriProvider {

    /**
     * The authority is the package name, as for every other FileProvider uri of the app.
     */
    fun getUri(context: Context, directory: String): Uri =
        FileProvider.getUriForFile(context, context.packageName, File(directory))
}
