package di.module

import com.meltadex.android.R

/**
 * String resources of the plans screen's two title lines.
 */
object Strings {
    @JvmField val default_title = R.string.plans_title_default_line1
    @JvmField val default_suffix = R.string.plans_title_default_line2
    @JvmField val alternate_title = R.string.plans_title_alternate_line1
    @JvmField val alternate_suffix = R.string.plans_title_alternate_line2
}
