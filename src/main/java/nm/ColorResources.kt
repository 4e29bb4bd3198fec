package nm

import com.meltadex.android.R

/** Colours of the paywall after registration's variants. */
object ColorResources {
    @JvmField val surface = R.color.sn_sys_neutral_96
    @JvmField val accent = R.color.accent_ui
    @JvmField val accentAlt = R.color.sn_sys_tertiary_50
    @JvmField val text = R.color.text_primary
    @JvmField val primary = R.color.main_primary
    @JvmField val divider = R.color.divider_r15
    @JvmField val background = R.color.window_background
    @JvmField val border = R.color.stroke_default
}
