package app.accountedit

import android.content.Context
import android.graphics.Bitmap
import android.net.Uri
import app.image.ImageResizer

/**
 * Single responsibility: resize an image and return the resized [Uri].
 */
internal class ResizeImageToUriMapper(
        private val context: Context,
        private val uri: Uri
) : (Bitmap) -> Uri {
    /**
     * The bitmap argument is unused; the resize works from the original uri.
     */
    override fun invoke(bitmap: Bitmap): Uri = ImageResizer
            .resize(context, uri)
}
