package app.res

import com.meltadex.android.R

/**
 * The attributes SingleChipView reads from XML, by index: 0 email, 1 hint, 2 max ems,
 * 3 request focus on attach.
 */
object ChipStyleable {
    val attrs: IntArray
        get() = R.styleable.SingleChipView
}
