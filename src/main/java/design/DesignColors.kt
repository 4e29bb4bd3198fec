package design

import com.meltadex.android.R

/**
 * Colours of menu icons in their enabled and disabled states.
 */
object DesignColors {
    @JvmField val enabledIconTint = R.color.icon_tint_enabled
    @JvmField val disabledIconTint = R.color.icon_tint_disabled
}
