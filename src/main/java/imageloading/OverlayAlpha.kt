package imageloading

import android.view.View
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.DataSource
import com.bumptech.glide.load.engine.GlideException
import com.bumptech.glide.request.RequestListener
import com.bumptech.glide.request.target.Target

/**
 * Shows [view] at [alpha] once the image has loaded, so the loaded image is drawn as a
 * see-through overlay.
 */
fun <T> RequestBuilder<T>.withOverlayAlpha(view: View, alpha: Float): RequestBuilder<T> =
    addListener(object : RequestListener<T> {
        override fun onResourceReady(
            resource: T & Any,
            model: Any,
            target: Target<T>,
            dataSource: DataSource,
            isFirstResource: Boolean
        ): Boolean {
            view.alpha = alpha
            return false
        }

        override fun onLoadFailed(
            e: GlideException?,
            model: Any?,
            target: Target<T>,
            isFirstResource: Boolean
        ): Boolean = false
    })
