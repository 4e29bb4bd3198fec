/*
 * Describes one document inside a group, mapped from JSON by Gson and made Parcelable by hand.
 * Strings and the role list are written directly. The nullable thumbnail, flag and timestamp are
 * each written as an int marker (0 for null, 1 for present), followed by the value when present.
 * createFromParcel reads each marker to decide whether a value follows. Thumbnail is delegated to
 * its own writeToParcel and read back through parcelableCreator, so it must stay Parcelable.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import com.meltadex.network.responses.document.Thumbnail
import kotlinx.parcelize.parcelableCreator

data class DocumentForSingleGroup(
    @SerializedName("id")
    val id: String?,
    @SerializedName("document_name")
    val documentName: String?,
    @SerializedName("origin_document_id")
    val originDocumentId: String?,
    @SerializedName("roles")
    val roles: List<String>?,
    @SerializedName("thumbnail")
    val thumbnail: Thumbnail?,
    @SerializedName("has_unassigned_field")
    val hasUnAssignedField: Boolean?,
    @SerializedName("timestamp")
    var timestamp: Long? = null
) : Parcelable {

    companion object {
        const val DEFAULT_DOC_ID = "-1"
        @JvmField
        val CREATOR = object : Parcelable.Creator<DocumentForSingleGroup> {
            override fun createFromParcel(parcel: Parcel): DocumentForSingleGroup {
                return DocumentForSingleGroup(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.createStringArrayList(),
                    if (parcel.readInt() == 0) null else parcelableCreator<Thumbnail>().createFromParcel(parcel),
                    if (parcel.readInt() == 0) null else parcel.readInt() != 0,
                    if (parcel.readInt() == 0) null else parcel.readLong()
                )
            }

            override fun newArray(size: Int): Array<DocumentForSingleGroup?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(id)
        dest.writeString(documentName)
        dest.writeString(originDocumentId)
        // writeStringList pairs with createStringArrayList in the reader, and both keep a null
        // list as null.
        dest.writeStringList(roles)
        if (thumbnail == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            thumbnail.writeToParcel(dest, flags)
        }
        if (hasUnAssignedField == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (hasUnAssignedField) 1 else 0)
        }
        if (timestamp == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // timestamp is a var, so the compiler does not smart-cast it after the null check, and
            // !! is needed to get the Long.
            dest.writeLong(timestamp!!)
        }
    }
}
