/*
 * Extension functions for ImageView that load images through Glide and tint the drawable with a
 * solid color.
 */
package app.util2

import android.graphics.PorterDuff
import android.net.Uri
import android.widget.ImageView
import androidx.annotation.ColorInt
import androidx.annotation.ColorRes
import com.bumptech.glide.Glide
import com.bumptech.glide.RequestManager
import com.bumptech.glide.load.engine.DiskCacheStrategy
import com.bumptech.glide.request.RequestOptions

// useDefaultOptions = false loads without memory caching
fun ImageView.loadUriImage(uri: Uri?, useDefaultOptions: Boolean = true) {
    val options = RequestOptions.skipMemoryCacheOf(true).diskCacheStrategy(DiskCacheStrategy.NONE)
    // takeUnless yields the no-cache options only when useDefaultOptions is false, and those also
    // disable the disk cache; otherwise an empty RequestOptions keeps Glide's normal caching.
    Glide.with(this).load(uri).apply(options.takeUnless { useDefaultOptions } ?: RequestOptions()).into(this)
}

fun ImageView.loadImageWithOptions(url: String, glide: RequestManager, options: RequestOptions? = null) {
    glide.load(url).apply(options ?: RequestOptions()).into(this)
}

fun ImageView.setImageColorFilter(@ColorInt color: Int) {
    // SRC_IN keeps the image's alpha shape and replaces every visible pixel with the given color.
    this.setColorFilter(color, PorterDuff.Mode.SRC_IN)
}

fun ImageView.setImageColorFilterRes(@ColorRes color: Int) {
    // The color resource id is converted to a color int first, then tinted the same way as
    // setImageColorFilter.
    this.setColorFilter(ContextUtils.getColorCompat(this.context, color), PorterDuff.Mode.SRC_IN)
}
