package support

import com.meltadex.android.R

/**
 * Labels of the support categories that the app names itself, by server category id.
 */
object DeepLinkState {
    @JvmField val CATEGORY_14 = R.string.support_category_14
    @JvmField val CATEGORY_16 = R.string.support_category_16
    @JvmField val CATEGORY_19 = R.string.support_category_19
    @JvmField val CATEGORY_20 = R.string.support_category_20
    @JvmField val CATEGORY_21 = R.string.support_category_21
    @JvmField val CATEGORY_22 = R.string.support_category_22
    @JvmField val CATEGORY_24 = R.string.support_category_24
}
