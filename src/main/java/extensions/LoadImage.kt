package extensions

import android.widget.ImageView
import com.bumptech.glide.RequestManager

/**
 * Loads the image at [url] into this view through [manager].
 */
fun ImageView.loadImage(url: String?, manager: RequestManager) {
    manager.load(url).into(this)
}
