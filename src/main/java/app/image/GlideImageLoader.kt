package app.image

import androidx.cardview.widget.CardView
import com.bumptech.glide.RequestBuilder
import com.bumptech.glide.load.resource.bitmap.RoundedCorners

/**
 * Glide request helpers for images shown inside cards.
 */
object GlideImageLoader {

    /**
     * Rounds the loaded image's corners with the card's own corner radius, so the image follows
     * the card's shape; a card without rounding leaves the request as it is.
     */
    fun <T> withCornerRadius(request: RequestBuilder<T>, card: CardView): RequestBuilder<T> {
        val radius = card.radius.toInt()
        return if (radius > 0) request.transform(RoundedCorners(radius)) else request
    }
}
