/*
 * Survey answer option that points to a next question, can become an answer body, and is
 * parcelable. writeToParcel and CREATOR.createFromParcel share one field order, so changing either
 * alone breaks restoring.
 */
package com.meltadex.network.responses.survey

import android.os.Parcel
import android.os.Parcelable
import com.meltadex.network.body.survey.AnswerBody

data class AnswerOption(
    override val id: String?,
    override val name: String?,
    override val sortOrder: Int?,
    val nextQuestionId: String?
) : OptionBase, Parcelable {

    /**
     * Sends only the id; the answer text is always null for this kind of option.
     */
    fun toAnswerBody(): AnswerBody {
        return AnswerBody(answer = null, id = id)
    }

    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        writeString(id)
        writeString(name)
        // A null sortOrder writes the flag 0 alone, otherwise 1 then the value, e.g. 3 becomes 1,
        // 3.
        if (sortOrder == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(sortOrder)
        }
        writeString(nextQuestionId)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<AnswerOption> {
        override fun createFromParcel(src: Parcel): AnswerOption = AnswerOption(
            src.readString(),
            src.readString(),
            if (src.readInt() == 0) null else src.readInt(),
            src.readString()
        )

        override fun newArray(size: Int): Array<AnswerOption?> = arrayOfNulls(size)
    }
}
