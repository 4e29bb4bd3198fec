/*
 * Selectable survey option whose selection state is mutable and survives parceling. Fields are
 * written as id, name, flagged sortOrder, then selection, and createFromParcel reads them back in
 * exactly that order.
 */
package com.meltadex.network.responses.survey

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.body.survey.AnswerBody

data class AnswerOptionCheckbox(
    override val id: String?,
    override val name: String?,
    override val sortOrder: Int?,
    var isSelected: Boolean = false
) : OptionBase, Parcelable {

    /**
     * Only the id is sent; the selection flag itself is not part of the body.
     */
    fun toAnsverBody(): AnswerBody {
        return AnswerBody(answer = null, id = id)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
        if (sortOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(sortOrder)
        }
        // Stored as 1 or 0; reading treats any nonzero int as selected.
        writeInt(if (isSelected) 1 else 0)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnswerOptionCheckbox> {

        override fun createFromParcel(src: Parcel) = AnswerOptionCheckbox(
            src.readString(),
            src.readString(),
            if (src.readInt() == 0) null else src.readInt(),
            if (src.readInt() != 0) true else false
        )

        override fun newArray(size: Int): Array<AnswerOptionCheckbox?> = arrayOfNulls(size)
    }

}
