/*
 * Free-text survey option whose typed answer is mutable and is carried through parceling. The
 * parcel holds id, name, flagged sortOrder and answer, which CREATOR reads back in the same order.
 */
package com.meltadex.network.responses.survey

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.body.survey.AnswerBody

class AnswerOptionText(
    override val id: String?,
    override val name: String?,
    override val sortOrder: Int?,
    var answer: String?
) : OptionBase, Parcelable {

    /**
     * Unlike the other option kinds, this body carries the current answer text alongside the id.
     */
    fun toAnsverBody(): AnswerBody {
        return AnswerBody(id = id, answer = answer)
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
        // Written last, so createFromParcel must also read it last.
        writeString(answer)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnswerOptionText> {

        override fun createFromParcel(src: Parcel): AnswerOptionText = AnswerOptionText(
            src.readString(),
            src.readString(),
            if (src.readInt() == 0) null else src.readInt(),
            src.readString()
        )

        override fun newArray(size: Int): Array<AnswerOptionText?> = arrayOfNulls(size)
    }

}
