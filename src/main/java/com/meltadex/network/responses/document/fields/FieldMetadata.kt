/*
 * Holds one field's metadata, which Gson parses from the server's snake_case JSON, and passes it
 * between Android components as a Parcelable. getFieldType turns the raw type string into a
 * FieldType and reports text fields that have a non-blank formula as calculated fields.
 * writeToParcel and CREATOR.createFromParcel must handle the same values in the same order. The
 * attributes and radio entries are written and read through their own parcel code.
 */
package com.meltadex.network.responses.document.fields

import android.os.Parcel
import android.os.Parcelable
import com.google.gson.annotations.SerializedName

data class FieldMetadata(

    @SerializedName("id")
    val id: String,

    @SerializedName("field_id")
    val fieldId: String?,

    @SerializedName("type")
    val type: String,

    @SerializedName("role_id")
    val roleId: String,

    @SerializedName("json_attributes")
    val jsonAttributes: FieldAttributes,

    @SerializedName("role")
    val roleName: String,

    @SerializedName("originator")
    val ownerEmail: String,

    @SerializedName("fulfiller")
    val fulfiller: String? = null,

    @SerializedName("field_request_id")
    val fieldRequestId: String? = null,

    @SerializedName("element_id")
    val elementId: String? = null,

    @SerializedName("field_request_canceled")
    val fieldRequestCanceled: String? = null,

    @SerializedName("template_field_id")
    val templateFieldId: String? = null,

    @SerializedName("radio")
    val radios: List<Radio>? = null,

    val roleColorIndex: Int = 0,

    val signatureRequestId: String? = null,

    val documentId: String
) : Parcelable {

    /**
     * Falls back to id when there is no field_id, so a null fieldId with id "7" gives "7".
     */
    val uniqueId: String get() = fieldId ?: id

    fun getFieldType(): FieldType {
        // Unknown type strings fall back to ENUMERATION
        fun String.findFieldType(): FieldType {
            // Scans values() in declaration order and returns the first match, so "text" yields
            // TEXT, never DATE.
            for (fieldType in FieldType.values()) {
                if (fieldType.getType() == this) {
                    return fieldType
                }
            }

            return FieldType.ENUMERATION
        }

        var fieldType = type.findFieldType()

        // Only a TEXT field with a non-blank formula becomes CALCULATED_FIELD, and a "calculated"
        // type string maps there directly.
        if (fieldType == FieldType.TEXT &&
            jsonAttributes.formula?.isNotBlank() == true
        ) {
            fieldType = FieldType.CALCULATED_FIELD
        }

        return fieldType
    }

    /**
     * A field counts as fulfilled once it has an element id.
     */
    fun isFulfilled(): Boolean = elementId != null

    /**
     * When a dependency exists, conditional decides; otherwise required decides.
     */
    fun isRequiredAtAll(): Boolean = if (jsonAttributes.dependency != null) {
        jsonAttributes.conditional
    } else {
        jsonAttributes.required
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(dest: Parcel, flags: Int) = with(dest) {
        writeString(id)
        writeString(fieldId)
        writeString(type)
        writeString(roleId)
        jsonAttributes.writeToParcel(this, flags)
        writeString(roleName)
        writeString(ownerEmail)
        writeString(fulfiller)
        writeString(fieldRequestId)
        writeString(elementId)
        writeString(fieldRequestCanceled)
        writeString(templateFieldId)
        // A 0/1 flag tells the reader whether a radio list follows, so a null list and an empty
        // list stay distinct. When the list is present, its count comes before the items.
        if (radios == null) {
            writeInt(0)
        } else {
            writeInt(1)
            writeInt(radios.size)
            radios.forEach { it.writeToParcel(this, flags) }
        }
        writeInt(roleColorIndex)
        writeString(signatureRequestId)
        writeString(documentId)
        return@with
    }

    companion object CREATOR : Parcelable.Creator<FieldMetadata> {

        /**
         * Reads in the exact order writeToParcel writes, and each cast to String throws if that
         * value comes back null.
         */
        override fun createFromParcel(parcel: Parcel): FieldMetadata =
            FieldMetadata(
                parcel.readString() as String,
                parcel.readString(),
                parcel.readString() as String,
                parcel.readString() as String,
                FieldAttributes.CREATOR.createFromParcel(parcel),
                parcel.readString() as String,
                parcel.readString() as String,
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                parcel.readString(),
                if (parcel.readInt() == 0) {
                    null
                } else {
                    // Sizes the list from the written count, then reads that many Radio entries.
                    val radiusCount = parcel.readInt()
                    ArrayList<Radio>(radiusCount).apply {
                        repeat(radiusCount) { add(Radio.CREATOR.createFromParcel(parcel)) }
                    }
                },
                parcel.readInt(),
                parcel.readString(),
                parcel.readString() as String
            )

        override fun newArray(size: Int): Array<FieldMetadata?> = arrayOfNulls(size)
    }
}
