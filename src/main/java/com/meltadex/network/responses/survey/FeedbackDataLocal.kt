/*
 * Parcelable local copy of a survey item, built by Data.toLocalObject and holding its mixed typed
 * options. Each nullable field is preceded by a 0 or 1 presence flag, and createFromParcel must
 * read in exactly the write order.
 */
package com.meltadex.network.responses.survey

import android.os.Parcel
import android.os.Parcelable

data class FeedbackDataLocal(
    val default: Int?,
    val id: String?,
    val name: String?,
    val options: List<OptionBase>?
) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) = dest.run {
        if (default == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(default)
        }
        writeString(id)
        writeString(name)
        // Options are written as a flag, a count, then each element; e.g. two options write 1, 2,
        // item, item, while null writes just 0.
        when (options) {
            null -> writeInt(0)
            else -> {
                writeInt(1)
                writeInt(options.size)
                options.forEach { item ->
                    dest.writeParcelable(item, flags)
                }
            }
        }
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<FeedbackDataLocal> {
        override fun createFromParcel(src: Parcel): FeedbackDataLocal = FeedbackDataLocal(
            default = if (src.readInt() == 0) null else src.readInt(),
            id = src.readString(),
            name = src.readString(),
            options = if (src.readInt() != 0) {
                val count = src.readInt()
                val list = mutableListOf<OptionBase?>()
                for (i in 0 until count) {
                    // readParcelable restores each element's concrete class from the name that
                    // writeParcelable stored, using this class's loader.
                    list.add(src.readParcelable(FeedbackDataLocal::class.java.classLoader))
                }
                list as List<OptionBase>
            } else null
        )

        override fun newArray(size: Int): Array<FeedbackDataLocal?> = arrayOfNulls(size)
    }
}
