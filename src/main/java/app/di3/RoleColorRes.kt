package app.di3

import com.meltadex.android.R

/**
 * Colour resources of the role badges on the invite screens: roleBadge for signers without a role
 * colour of their own, NEUTRAL for viewers and copies.
 */
object RoleColorRes {
    @JvmField val roleBadge = R.color.invite_role_badge
    @JvmField val NEUTRAL = R.color.invite_role_neutral
}
