package app.document.signature

import android.net.Uri

/**
 * Where an image is read from: a content Uri or the id of a saved signature.
 */
sealed interface ImageSource {
    class UriSource(val uri: Uri) : ImageSource
    class PathSource(val signatureId: String) : ImageSource
}
