/*
 * Add-step list item with a default text resource; its compareTo always returns 1, so it sorts
 * after every other item.
 */
package app.invite.steps2

import com.meltadex.android.R

data class StepAdd(
    val textRes: Int = R.string.invite_signers_add_step,
    override var stepNumber: Int
) : StepBase(stepNumber) {
    override fun compareTo(other: StepBase): Int {
        return 1
    }

}
