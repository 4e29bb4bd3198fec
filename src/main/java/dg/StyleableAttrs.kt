package dg

import com.meltadex.android.R

/**
 * Attribute sets read by the earlier build's custom views.
 */
object StyleableAttrs {
    /** Index 0: whether the stars are drawn enabled. */
    @JvmField val ratingBar: IntArray = R.styleable.SnRatingBar
}
