/*
 * Drives the expand/collapse animation of a share panel: a caller binds three views, and then each
 * toggle call flips between the two states. Expanding fades the share image out, rotates the arrow
 * to 180, grows the advanced-options view by a fixed dimension and shrinks the share image's
 * height to zero. Collapsing reverses both height animators and restores the alpha and rotation.
 * The expanded flag and the two lazily built animators are the shared state.
 */
package app.signing.link

import android.animation.ValueAnimator
import android.content.Context
import android.view.View
import app.util2.rotate
import com.meltadex.android.R

class ExpandableShareController(context: Context) {

    private val animationDuration = 300L

    /**
     * Pixel height added to the advanced content when expanding, read once from resources.
     */
    private val advancedHeight: Int =
        context.resources.getDimension(R.dimen.signing_link_advanced_options_height).toInt()

    private lateinit var advancedContent: View
    private lateinit var shareImage: View
    private lateinit var arrowImage: View
    private var initialized = false
    private var expanded = false

    /**
     * Built on the first toggle, so the start height is fixed at that moment. For example, 100 px
     * plus a 200 px dimension animates 100 to 300, and reverse() then goes 300 to 100.
     */
    private val expandAnimator: ValueAnimator by lazy {
        val from = advancedContent.layoutParams.height
        val to = from + advancedHeight
        ValueAnimator.ofInt(from, to).apply {
            duration = duration
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                advancedContent.layoutParams?.let {
                    it.height = value
                }
                advancedContent.requestLayout()
            }
        }
    }

    private val collapseAnimator: ValueAnimator by lazy {
        val from = shareImage.height
        ValueAnimator.ofInt(from, 0).apply {
            duration = duration
            addUpdateListener { animation ->
                val value = animation.animatedValue as Int
                shareImage.layoutParams?.let {
                    it.height = value
                }
                shareImage.requestLayout()
            }
        }
    }

    fun toggle() {
        // bind must be called first, because the lazy animators read the bound views.
        if (!initialized) throw IllegalStateException("Not initialized")
        when (expanded) {
            true -> {
                shareImage.animate()
                    .alpha(1f)
                    .setDuration(animationDuration)
                    .start()
                arrowImage.rotate(0f)
                expandAnimator.reverse()
                collapseAnimator.reverse()
            }
            false -> {
                arrowImage.rotate(180f)
                shareImage.animate()
                    .alpha(0f)
                    .setDuration(animationDuration)
                    .start()
                expandAnimator.start()
                collapseAnimator.start()
            }
        }
        expanded = !expanded
    }

    fun bind(
        advancedContent: View,
        shareImage: View,
        arrowImage: View
    ) {
        this.advancedContent = advancedContent
        this.shareImage = shareImage
        this.arrowImage = arrowImage
        initialized = true
    }
}
