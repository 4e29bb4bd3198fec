package app.theme

import com.meltadex.android.R

/**
 * Colour resources of the app theme, under the names the screens use.
 */
object ColorRes {
    val colorPrimary500: Int = R.color.colorPrimary500
}
