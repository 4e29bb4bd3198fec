package designsystem

import com.meltadex.android.R

/**
 * Drawable resources of the design system used by the invite pickers.
 */
object DesignDrawables {
    @JvmField val emailIcon = R.drawable.ic_invite_email
}
