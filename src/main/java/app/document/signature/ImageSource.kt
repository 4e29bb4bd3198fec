package app.document.signature

import android.net.Uri

/**
 * Where an image is read from: a content Uri or a file path string.
 */
sealed interface ImageSource {
    class UriSource(val uri: Uri) : ImageSource
    class PathSource(val path: String) : ImageSource
}
