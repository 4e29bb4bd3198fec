/*
 * Carries one step's number, its actions and an optional group with invites through a Parcel.
 * writeToParcel and createFromParcel must read and write the fields in the same fixed order,
 * because the reader has no field names to go by.
 */
package app.invite.steps2

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.app.network.body.GroupWithInvites

data class StepActionsDto(
    val stepNumber: Int,
    val stepActions: List<StepAction>,
    val groupWithInvites: GroupWithInvites?
) : Parcelable {

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(stepNumber)
        parcel.writeInt(stepActions.size)
        stepActions.forEach { it.writeToParcel(parcel, flags) }
        // A 0/1 flag comes before the group so the reader knows whether group bytes follow;
        // createFromParcel reads the flag at this same position.
        if (groupWithInvites == null) {
            parcel.writeInt(0)
        } else {
            parcel.writeInt(1)
            groupWithInvites.writeToParcel(parcel, flags)
        }
    }

    companion object {
        @JvmField
        val CREATOR = object : Parcelable.Creator<StepActionsDto> {
            override fun createFromParcel(parcel: Parcel): StepActionsDto {
                val stepNumber = parcel.readInt()
                val stepActionsSize = parcel.readInt()
                val stepActions = mutableListOf<StepAction>()
                // Rebuilds the list by reading the count written before the actions, then that
                // many actions in order; a count of 0 gives an empty list.
                repeat(stepActionsSize) { stepActions.add(StepAction.CREATOR.createFromParcel(parcel)) }
                val groups = if (parcel.readInt() == 0) null
                else GroupWithInvites.CREATOR.createFromParcel(parcel)
                return StepActionsDto(stepNumber, stepActions, groups)
            }

            override fun newArray(size: Int): Array<StepActionsDto?> = Array(size) { null }
        }
    }
}
