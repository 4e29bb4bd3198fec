/*
 * Header step ordered by stepNumber against the other step types, always sorting before a StepAdd.
 */
package app.invite.steps2

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class StepHeader(override var stepNumber: Int) : StepBase(stepNumber), Parcelable {
    override fun compareTo(other: StepBase): Int {
        // Against a StepAction with the same number this returns -1, so the header comes first;
        // header 3 against action 2 gives 1, header 2 against action 2 gives -1.
        return when (other) {
            is StepHeader -> if (stepNumber >= other.stepNumber) 1 else -1
            is StepAction -> if (stepNumber != other.stepNumber &&
                stepNumber >= other.stepNumber) 1 else -1
            is StepAddAction -> if (stepNumber > other.stepNumber) 1 else -1
            // Add items should always be last
            is StepAdd -> -1
            else -> 0
        }
    }
}
