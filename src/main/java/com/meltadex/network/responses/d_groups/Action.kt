/*
 * Holds one per-person step of a document group (which document, who acts, what they do and its
 * status), read from snake_case JSON by Gson and passed between Android components as a
 * Parcelable. writeToParcel writes the seven nullable strings in constructor order, and CREATOR
 * reads them back positionally in that same order.
 */
package com.meltadex.network.responses.d_groups

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName

data class Action(
    val action: String?,
    @SerializedName("document_id")
    val documentId: String?,
    @SerializedName("document_name")
    val documentName: String?,
    val email: String?,
    @SerializedName("role_name")
    val roleName: String?,
    @SerializedName("signing_instructions")
    val signingInstructions: String?,
    val status: String?,
) : Parcelable {

    /**
     * The ACTION_ and STATUS_ constants name expected values of the action and status strings; the
     * fields themselves accept any string.
     */
    companion object {
        const val ACTION_VIEW = "view"
        const val ACTION_SIGN = "sign"

        const val STATUS_PENDING = "pending"
        const val STATUS_CREATED = "created"
        const val STATUS_FULFILLED = "fulfilled"

        @JvmField
        val CREATOR: Parcelable.Creator<Action> = object :
            Parcelable.Creator<Action> {
            // Each readString fills the next constructor argument, so the read order here must
            // match the writes in writeToParcel exactly.
            override fun createFromParcel(parcel: Parcel): Action {
                return Action(
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString(),
                    parcel.readString()
                )
            }

            override fun newArray(size: Int): Array<Action?> {
                return arrayOfNulls(size)
            }
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * If a field is added, a write here and a read in createFromParcel must go at the same
     * position, or every later field shifts. writeString accepts null and readString returns it as
     * null, so no presence flag is needed.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(action)
        dest.writeString(this.documentId)
        dest.writeString(documentName)
        dest.writeString(email)
        dest.writeString(roleName)
        dest.writeString(signingInstructions)
        dest.writeString(status)
    }
}
