package design

import com.meltadex.android.R

/** Colours of the editor's info cards (SnMultiDocsInfo). */
object ColorResources {
    @JvmField val cardBackground = R.color.white
}
