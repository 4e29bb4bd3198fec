package res

import com.meltadex.android.R

/**
 * Dimensions used by the terms of service dialog.
 */
object DimensionIds {
    val contentPadding = R.dimen.tos_content_padding
}
