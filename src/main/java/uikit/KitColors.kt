package uikit

import com.meltadex.android.R

/**
 * Avatar colour pairs of the signer rows: a light background and a darker foreground per index.
 */
object KitColors {
    @JvmField val avatar_background_1 = R.color.avatar_background_1
    @JvmField val avatar_foreground_1 = R.color.avatar_foreground_1
    @JvmField val avatar_background_2 = R.color.avatar_background_2
    @JvmField val avatar_foreground_2 = R.color.avatar_foreground_2
    @JvmField val avatar_background_3 = R.color.avatar_background_3
    @JvmField val avatar_foreground_3 = R.color.avatar_foreground_3
    @JvmField val avatar_background_4 = R.color.avatar_background_4
    @JvmField val avatar_foreground_4 = R.color.avatar_foreground_4
    @JvmField val avatar_background_5 = R.color.avatar_background_5
    @JvmField val avatar_foreground_5 = R.color.avatar_foreground_5
    @JvmField val avatar_background_6 = R.color.avatar_background_6
    @JvmField val avatar_foreground_6 = R.color.avatar_foreground_6
    @JvmField val avatar_background_7 = R.color.avatar_background_7
    @JvmField val avatar_foreground_7 = R.color.avatar_foreground_7
    @JvmField val avatar_background_8 = R.color.avatar_background_8
    @JvmField val avatar_foreground_8 = R.color.avatar_foreground_8
    @JvmField val avatar_background_9 = R.color.avatar_background_9
    @JvmField val avatar_foreground_9 = R.color.avatar_foreground_9
    @JvmField val avatar_background_10 = R.color.avatar_background_10
    @JvmField val avatar_foreground_10 = R.color.avatar_foreground_10
}
