/*
 * Invite step for the add-actions entry; it sorts after headers and actions with an equal or lower
 * step number and before every StepAdd.
 */
package app.invite.steps2

import android.os.Parcelable
import com.meltadex.android.R
import kotlinx.parcelize.Parcelize

@Parcelize
data class StepAddAction(
        val textRes: Int = R.string.add_actions,
        override var stepNumber: Int
) : StepBase(stepNumber), Parcelable {
    /**
     * An equal stepNumber puts this after a StepHeader or StepAction, e.g. add-action 2 against
     * action 2 gives 1.
     */
    override fun compareTo(other: StepBase): Int = when (other) {
        is StepHeader -> if (stepNumber >= other.stepNumber) 1 else -1
        is StepAction -> if (stepNumber >= other.stepNumber) 1 else -1
        is StepAddAction -> if (stepNumber > other.stepNumber) 1 else -1
        // Add item should always be the last
        is StepAdd -> -1
        else -> 0
    }
}
