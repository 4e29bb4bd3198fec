/*
 * A document action within a numbered step. It is parcelled as four strings followed by the step
 * number, and compareTo orders it against other step items.
 */
package app.invite.steps2

import android.os.Parcel
import android.os.Parcelable

data class StepAction(
    val docId: String,
    val docName: String,
    val actionName: String,
    val email: String?,
    override var stepNumber: Int
) : StepBase(stepNumber), Parcelable {
    /**
     * Places an action after a header of the same or an earlier step, and before an add action of
     * the same or a later step; e.g. an action in step 2 gives 1 against a step 2 header, -1
     * against an action in step 3, and always -1 against StepAdd.
     */
    override fun compareTo(other: StepBase): Int {
        return when (other) {
            is StepHeader -> if (stepNumber >= other.stepNumber) 1 else -1
            is StepAction -> stepNumber - other.stepNumber
            is StepAddAction -> if (stepNumber <= other.stepNumber) -1 else 1
            is StepAdd -> -1
            else -> 0
        }
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(docId)
        parcel.writeString(docName)
        parcel.writeString(actionName)
        parcel.writeString(email)
        parcel.writeInt(stepNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StepAction> {
            override fun createFromParcel(parcel: Parcel): StepAction {
                // The first three strings are asserted non-null, so a parcel holding null there
                // throws; only email may be null.
                return StepAction(
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString()!!,
                    parcel.readString(),
                    parcel.readInt())
            }

            override fun newArray(size: Int): Array<StepAction?> {
                return arrayOfNulls(size)
            }
        }
    }
}
