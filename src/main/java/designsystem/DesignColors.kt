package designsystem

import com.meltadex.android.R

/**
 * Colours of the design system's bottom action buttons. The secondary default tint stands under
 * two names; both are the same colour, so an action with the default tint keeps the default text.
 */
object DesignColors {
    @JvmField val primaryActionTint = R.color.main_primary
    @JvmField val secondaryActionTint = R.color.sn_action_secondary_tint_r18
    @JvmField val secondaryActionDefaultTint = secondaryActionTint
    @JvmField val secondaryActionTextColor = R.color.sn_action_secondary_text_r18
}
