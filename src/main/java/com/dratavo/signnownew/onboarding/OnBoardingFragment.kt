/*
 * Defines the three onboarding pages for a sliding-tutorial fragment. The page count is fixed at
 * 3, and the options provider builds each page on request by position, giving it a layout and a
 * set of per-view transforms. In each transform, the direction sets which way a view moves during
 * the swipe, and the float sets how strongly it shifts, so views with different values move at
 * different speeds.
 */
package com.dratavo.signnownew.onboarding

import com.cleveroad.slidingtutorial.Direction
import com.cleveroad.slidingtutorial.PageOptions
import com.cleveroad.slidingtutorial.TransformItem
import com.cleveroad.slidingtutorial.TutorialPageOptionsProvider
import com.meltadex.android.R
import vm.BaseFragment

class OnBoardingFragment : BaseFragment() {

    override fun getPageOptionsProvider(): TutorialPageOptionsProvider {
        // Delegates to createPage, so each page's options are built only when the library asks for
        // that position.
        return TutorialPageOptionsProvider { createPage(it) }
    }

    override fun getPagesCount() = 3

    companion object {
        /**
         * Maps positions 0 to 2 to their layouts; any other position throws
         * IllegalArgumentException, so getPagesCount and this when must change together.
         */
        private fun createPage(position: Int) : PageOptions {
            return when (position) {
                // On the first page the title moves right to left, against every other view, with
                // shifts ranging from 0.1 to 0.4.
                0 -> PageOptions.create(R.layout.page_onboarding_first, position,
                        TransformItem.create(R.id.onboarding_page_image, Direction.LEFT_TO_RIGHT, 0.3f),
                        TransformItem.create(R.id.onboarding_page_image2, Direction.LEFT_TO_RIGHT, 0.15f),
                        TransformItem.create(R.id.onboarding_page_image3, Direction.LEFT_TO_RIGHT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_image4, Direction.LEFT_TO_RIGHT, 0.4f),
                        TransformItem.create(R.id.onboarding_page_title, Direction.RIGHT_TO_LEFT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_description, Direction.LEFT_TO_RIGHT, 0.25f)
                )
                // Uses the same image shifts as the first page, but the title (0.3) and
                // description (0.45) shift further than there (0.1 and 0.25).
                1 -> PageOptions.create(R.layout.page_onboarding_second, position,
                        TransformItem.create(R.id.onboarding_page_image, Direction.LEFT_TO_RIGHT, 0.3f),
                        TransformItem.create(R.id.onboarding_page_image2, Direction.LEFT_TO_RIGHT, 0.15f),
                        TransformItem.create(R.id.onboarding_page_image3, Direction.LEFT_TO_RIGHT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_image4, Direction.LEFT_TO_RIGHT, 0.4f),
                        TransformItem.create(R.id.onboarding_page_title, Direction.RIGHT_TO_LEFT, 0.3f),
                        TransformItem.create(R.id.onboarding_page_description, Direction.LEFT_TO_RIGHT, 0.45f)
                )
                // On the last page, image3 and image4 also move right to left, and the first image
                // shifts only 0.1 instead of 0.3.
                2 -> PageOptions.create(R.layout.page_onboarding_third, position,
                        TransformItem.create(R.id.onboarding_page_image, Direction.LEFT_TO_RIGHT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_image2, Direction.LEFT_TO_RIGHT, 0.15f),
                        TransformItem.create(R.id.onboarding_page_image3, Direction.RIGHT_TO_LEFT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_image4, Direction.RIGHT_TO_LEFT, 0.2f),
                        TransformItem.create(R.id.onboarding_page_title, Direction.RIGHT_TO_LEFT, 0.1f),
                        TransformItem.create(R.id.onboarding_page_description, Direction.LEFT_TO_RIGHT, 0.25f)
                )
                else -> throw IllegalArgumentException("Unknown position: $position")
            }
        }
    }
}
