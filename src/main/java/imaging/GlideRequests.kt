package imaging

import android.widget.ImageView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

/**
 * Loads a stored sign image into [view] without caching it: the file behind a path can be replaced
 * by a newer sign, and a cached copy would show the old one.
 */
fun <T> RequestBuilder<T>.configureFor(view: ImageView): RequestBuilder<T> =
    apply(RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE))
