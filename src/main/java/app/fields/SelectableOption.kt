package app.fields

import android.os.Parcel
import android.os.Parcelable

/**
 * One option of a radio group or dropdown as the option screens show it: [id] and [name] of the
 * item, and whether it is the prefilled one.
 */
data class SelectableOption(
    val id: String,
    val name: String,
    val isPrefilled: Boolean = false
) : Parcelable {

    /** The option typed in by the user rather than taken from the field's list. */
    val isCustomDefined: Boolean
        get() = id == CUSTOM_DEFINED_ID

    override fun describeContents(): Int = 0

    // createFromParcel reads the same order back.
    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(name)
        parcel.writeInt(if (isPrefilled) 1 else 0)
    }

    companion object CREATOR : Parcelable.Creator<SelectableOption> {
        private const val CUSTOM_DEFINED_ID = "CUSTOM_DEFINED_ID"
        private const val NONE_ID = "NONE_ID"

        /** Template of a custom option; callers copy it with the typed name. */
        val customOption = SelectableOption(CUSTOM_DEFINED_ID, "")

        /** Stands for "no prefilled value". */
        val noneOption = SelectableOption(NONE_ID, "")

        override fun createFromParcel(parcel: Parcel): SelectableOption =
            SelectableOption(
                parcel.readString().orEmpty(),
                parcel.readString().orEmpty(),
                parcel.readInt() != 0
            )

        override fun newArray(size: Int): Array<SelectableOption?> = arrayOfNulls(size)
    }
}
