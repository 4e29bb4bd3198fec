/*
 * Parcelable form of a whole step: an optional header, its actions, an optional add action and the
 * step number. writeToParcel and createFromParcel must stay in lockstep. Each nullable part is
 * preceded by a 0/1 flag, and the action list by its size. The step number comes last, so adding
 * or reordering a field on only one side corrupts every read after it.
 */
package app.invite.steps2

import android.os.Parcel
import android.os.Parcelable
import kotlinx.parcelize.parcelableCreator

data class FullStep(
    val header: StepHeader?,
    val actions: List<StepAction>,
    val addAction: StepAddAction?,
    val stepNumber: Int
) : Parcelable {
    override fun describeContents(): Int = 0

    /**
     * Written order is header flag and header, action count and actions, add-action flag and add
     * action, then step number; e.g. no header and two actions gives 0, 2, action, action, then
     * the add-action flag.
     */
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        // header?
        if (header == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            header.writeToParcel(parcel, flags)
        }

        //actions
        parcel.writeInt(actions.size)
        actions.forEach {
            it.writeToParcel(parcel, flags)
        }

        // addAction?
        if (addAction == null) parcel.writeInt(0)
        else {
            parcel.writeInt(1)
            addAction.writeToParcel(parcel, flags)
        }

        parcel.writeInt(stepNumber)
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<FullStep> {
            // Header and add action are rebuilt through the creators that parcelableCreator looks
            // up for their types, while actions use StepAction.CREATOR directly, mirroring the
            // write order.
            override fun createFromParcel(parcel: Parcel): FullStep {
                // header?
                val header = if (parcel.readInt() == 0) null
                else parcelableCreator<StepHeader>().createFromParcel(parcel)

                //actions
                val actionsSize = parcel.readInt()
                val actions = mutableListOf<StepAction>()
                repeat(actionsSize) { actions.add(StepAction.CREATOR.createFromParcel(parcel)) }

                // addAction?
                val addAction = if (parcel.readInt() == 0) null
                else parcelableCreator<StepAddAction>().createFromParcel(parcel)

                val stepNumber = parcel.readInt()

                return FullStep(header, actions, addAction, stepNumber)
            }
            override fun newArray(size: Int): Array<FullStep?> = Array(size) { null }
        }
    }
}
