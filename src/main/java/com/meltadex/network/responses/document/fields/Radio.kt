package com.meltadex.network.responses.document.fields

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

/**
 * One option of a radio group as the server sends it: its place on the page, [checked] as the
 * "0"/"1" string and [value], the option's text.
 */
data class Radio(
    @SerializedName("radio_id")
    val radioId: String?,

    @SerializedName("created")
    val created: Long,

    @SerializedName("page_number")
    val pageNumber: Int,

    @SerializedName("x")
    val x: Int,

    @SerializedName("y")
    val y: Int,

    @SerializedName("width")
    val width: Int,

    @SerializedName("height")
    val height: Int,

    @SerializedName("checked")
    val checked: String,

    @SerializedName("value")
    val value: String
) : Parcelable {

    override fun describeContents(): Int = 0

    // Written in constructor order; createFromParcel reads the same order back.
    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(radioId)
        writeLong(created)
        writeInt(pageNumber)
        writeInt(x)
        writeInt(y)
        writeInt(width)
        writeInt(height)
        writeString(checked)
        writeString(value)
    }

    companion object CREATOR : Parcelable.Creator<Radio> {

        override fun createFromParcel(parcel: Parcel): Radio =
            Radio(
                parcel.readString(),
                parcel.readLong(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readInt(),
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty()
            )

        override fun newArray(size: Int): Array<Radio?> = arrayOfNulls(size)
    }
}
