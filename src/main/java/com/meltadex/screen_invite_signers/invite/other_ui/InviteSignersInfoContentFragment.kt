/*
 * Supplies a sliding tutorial with three pages. Each page pairs a layout with three layered views,
 * and each layer moves in a fixed direction with its own float coefficient. The count reported by
 * pagesCount has to match the positions that the provider's when expression handles.
 */
package com.meltadex.screen_invite_signers.invite.other_ui

import com.cleveroad.slidingtutorial.Direction
import com.cleveroad.slidingtutorial.PageOptions
import com.cleveroad.slidingtutorial.TransformItem
import com.cleveroad.slidingtutorial.TutorialPageOptionsProvider
import res.IdRes
import res.LayoutRes
import base.BaseFragment

internal class InviteSignersInfoContentFragment : BaseFragment() {
    /**
     * Each read of this property builds a new provider. Pages 0 and 2 give their background,
     * middle and foreground layers the coefficients 0.3, 0.1 and 0.25. The middle layer always
     * moves opposite to the other two.
     */
    override val pages: TutorialPageOptionsProvider
        get() = TutorialPageOptionsProvider { pos ->
            return@TutorialPageOptionsProvider when (pos) {
                0 -> PageOptions.create(
                    LayoutRes.inviteSignersInfoPageFirst,
                    pos,
                    TransformItem.create(IdRes.tutorialBackgroundLayer, Direction.LEFT_TO_RIGHT, 0.3f),
                    TransformItem.create(IdRes.tutorialMiddleLayer, Direction.RIGHT_TO_LEFT, 0.1f),
                    TransformItem.create(IdRes.tutorialForegroundLayer, Direction.LEFT_TO_RIGHT, 0.25f)
                )

                // Page 1 moves its middle and foreground layers harder than the other pages: 0.3
                // and 0.45 instead of 0.1 and 0.25.
                1 -> PageOptions.create(
                    LayoutRes.inviteSignersInfoPageSecond,
                    pos,
                    TransformItem.create(IdRes.tutorialBackgroundLayer, Direction.LEFT_TO_RIGHT, 0.3f),
                    TransformItem.create(IdRes.tutorialMiddleLayer, Direction.RIGHT_TO_LEFT, 0.3f),
                    TransformItem.create(IdRes.tutorialForegroundLayer, Direction.LEFT_TO_RIGHT, 0.45f)
                )

                2 -> PageOptions.create(
                    LayoutRes.inviteSignersInfoPageThird,
                    pos,
                    TransformItem.create(IdRes.tutorialBackgroundLayer, Direction.LEFT_TO_RIGHT, 0.3f),
                    TransformItem.create(IdRes.tutorialMiddleLayer, Direction.RIGHT_TO_LEFT, 0.1f),
                    TransformItem.create(IdRes.tutorialForegroundLayer, Direction.LEFT_TO_RIGHT, 0.25f)
                )

                else -> throw IllegalArgumentException("Unknown position: $pos")
            }
        }

    /**
     * This count must equal the number of handled positions. If it were raised to 4, position 3
     * would reach the else branch and throw.
     */
    override val pagesCount: Int
        get() = 3

    override val hasToolbar: Boolean
        get() = false
}
