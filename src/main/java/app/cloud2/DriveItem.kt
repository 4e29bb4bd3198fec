/*
 * Models drive entries as a closed set of two immutable parcelable variants: a folder, and a file
 * that adds a type string. The private base constructor keeps every entry one of these two. Each
 * variant has its own CREATOR, which reads its strings back in the order writeToParcel wrote them.
 */
package app.cloud2

import android.os.Parcel
import android.os.Parcelable

sealed class DriveItem private constructor(
    open val name: String,
    open val id: String
) : Parcelable {

    data class DriveFolder(override val name: String, override val id: String) : DriveItem(name, id) {

        /**
         * Field order here must match the reads in createFromParcel below.
         */
        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(id)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DriveFolder> =
                object : Parcelable.Creator<DriveFolder> {
                    override fun createFromParcel(parcel: Parcel): DriveFolder =
                        DriveFolder(parcel.readString()!!, parcel.readString()!!)

                    override fun newArray(size: Int): Array<DriveFolder?> = arrayOfNulls(size)
                }
        }
    }

    data class DriveFile(
        override val name: String,
        override val id: String,
        val type: String
    ) : DriveItem(name, id) {

        override fun writeToParcel(parcel: Parcel, flags: Int) {
            parcel.writeString(name)
            parcel.writeString(id)
            parcel.writeString(type)
        }

        override fun describeContents(): Int = 0

        companion object {
            @JvmField
            val CREATOR: Parcelable.Creator<DriveFile> =
                object : Parcelable.Creator<DriveFile> {
                    // Reads name, id, then type, mirroring writeToParcel; reordering either side
                    // swaps values without any error.
                    override fun createFromParcel(parcel: Parcel): DriveFile =
                        DriveFile(parcel.readString()!!, parcel.readString()!!, parcel.readString()!!)

                    override fun newArray(size: Int): Array<DriveFile?> = arrayOfNulls(size)
                }
        }
    }
}
