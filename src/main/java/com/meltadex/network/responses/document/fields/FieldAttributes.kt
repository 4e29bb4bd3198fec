/*
 * Holds one document field's position on a page, its input rules, its conditional and formula
 * settings and its text styling. Gson fills it from JSON using the SerializedName keys, and
 * Android passes it between components as a Parcelable. writeToParcel writes every property in
 * constructor order, and Creator.createFromParcel reads them back in that same order, so the two
 * must always change together. Nullable numbers and booleans, the dependency and the mode list
 * each go after a 0/1 presence int. Strings, the string list and the formula use Parcel's own null
 * handling.
 */
package com.meltadex.network.responses.document.fields

import android.os.Parcel
import android.os.Parcelable

import com.google.gson.annotations.SerializedName
import kotlinx.parcelize.parcelableCreator

/**
 * Not every parameter has a default, so there is no no-argument constructor for Gson to call, and
 * keys missing from the JSON are not filled from these Kotlin defaults.
 */
data class FieldAttributes(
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
        @SerializedName("required")
        val required: Boolean = false,
        @SerializedName("label")
        val label: String? = null,
        @SerializedName("prefilled_text")
        val prefilledText: String? = null,
        @SerializedName("validator_id")
        val validatorId: String? = null,
        @SerializedName("custom_defined_option")
        var customDefinedOption: Boolean = false,
        @SerializedName("enumeration_options")
        val options: MutableList<String>? = null,
        @SerializedName("name")
        val uniqueName: String? = null,
        @SerializedName("conditional")
        val conditional: Boolean = false,
        @SerializedName("dependency")
        var dependency: ConditionalFieldDependency? = null,
        @SerializedName("calculation_formula")
        var calculationFormula: FormulaToTreeParserV2.FormulaNode? = null,
        @SerializedName("formula")
        val formula: String? = null,
        @SerializedName("calculation_precision")
        val precision: Int? = null,
        @SerializedName("lock_to_sign_date")
        val lockToSignDate: Boolean? = null,
        @SerializedName("align")
        val align: String? = null,
        @SerializedName("valign")
        val valign: String? = null,
        @SerializedName("font")
        val font: String? = null,
        @SerializedName("bold")
        val bold: Boolean? = null,
        @SerializedName("italic")
        val italic: Boolean? = null,
        @SerializedName("underline")
        val underline: Boolean? = null,
        @SerializedName("size")
        val size: Int? = null,
        @SerializedName("font_size")
        val fontSize: Int? = null,
        @SerializedName("color")
        val color: String? = null,
        @SerializedName("max_chars")
        val maxChars: Int? = null,
        @SerializedName("max_lines")
        val maxLines: Int? = null,
        @SerializedName("allowed_types")
        val signFillModes: List<SignFillingMode>? = null
) : Parcelable {

    // Arguments are positional and Kotlin evaluates them left to right, so each read must sit at
    // the same position as its write in writeToParcel. For example, the first five reads are
    // pageNumber, x, y, width and height.
    class Creator : Parcelable.Creator<FieldAttributes> {
        /**
         * An optional int takes one read when absent and two when present. For precision = 2 the
         * parcel holds 1, 2, giving 2. For null it holds only 0, and the next read moves straight
         * on to lockToSignDate's flag.
         */
        override fun createFromParcel(source: Parcel): FieldAttributes =
                FieldAttributes(source.readInt(), source.readInt(), source.readInt(), source.readInt(),
                        source.readInt(), source.readInt() != 0, source.readString(), source.readString(),
                        source.readString(), source.readInt() != 0, source.createStringArrayList(),
                        source.readString(), source.readInt() != 0, if (source.readInt() == 0) null else
                        parcelableCreator<ConditionalFieldDependency>().createFromParcel(source),
                        source.readParcelable(FieldAttributes::class.java.classLoader),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        source.readString(),
                        source.readString(), source.readString(),
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        if (source.readInt() == 0) null else source.readInt() != 0,
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        source.readString(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else source.readInt(),
                        if (source.readInt() == 0) null else mutableListOf<SignFillingMode>().apply {
                            // This count is the list size that writeToParcel writes just after the
                            // presence flag. Each element is then rebuilt by its own creator,
                            // because the writer stores no class name for the elements.
                            val count = source.readInt()
                            (0 until count).forEach { _ ->
                                add(parcelableCreator<SignFillingMode>().createFromParcel(source))
                            }
                        })

        /**
         * Android uses this to size typed arrays of this class; the slots start null.
         */
        override fun newArray(size: Int): Array<FieldAttributes?> = arrayOfNulls(size)
    }

    // Returns 0 because no file descriptors are written into the parcel.
    override fun describeContents(): Int = 0

    // The write order here is the wire format that createFromParcel depends on. Adding, removing
    // or reordering any step without matching the reader shifts every later value.
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(pageNumber)
        dest.writeInt(x)
        dest.writeInt(y)
        dest.writeInt(width)
        dest.writeInt(height)
        dest.writeInt(if (required) 1 else 0)
        dest.writeString(label)
        dest.writeString(prefilledText)
        dest.writeString(validatorId)
        dest.writeInt(if (customDefinedOption) 1 else 0)
        // writeStringList records null itself, and createStringArrayList turns it back into null
        // or an ArrayList.
        dest.writeStringList(options)
        dest.writeString(uniqueName)
        dest.writeInt(if (conditional) 1 else 0)
        // dependency is a var, so the compiler cannot smart-cast it after this check; hence the !!
        // below. It is written without a class name and read back with parcelableCreator.
        if (dependency == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dependency!!.writeToParcel(dest, flags)
        }
        // writeParcelable stores the class name and handles null itself. The reader matches it
        // with readParcelable and this class's loader.
        dest.writeParcelable(calculationFormula, flags)
        dest.writeString(formula)
        // Here, and for the val properties below, the null check smart-casts the property, so
        // writeInt gets a plain Int.
        if (precision == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(precision)
        }
        if (lockToSignDate == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            // A nullable Boolean takes two ints: true becomes 1,1, false becomes 1,0 and null
            // becomes just 0. This lets the reader tell false apart from absent.
            dest.writeInt(if (lockToSignDate) 1 else 0)
        }
        dest.writeString(align)
        dest.writeString(valign)
        dest.writeString(font)
        if (bold == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (bold) 1 else 0)
        }
        if (italic == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (italic) 1 else 0)
        }
        if (underline == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (underline) 1 else 0)
        }
        // size and fontSize map to separate JSON keys and each has its own slot in the parcel.
        if (size == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(size)
        }
        if (fontSize == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(fontSize)
        }
        dest.writeString(color)
        if (maxChars == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxChars)
        }
        if (maxLines == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(maxLines)
        }
        // A list of two modes is written as 1, 2, then each mode's own fields in order. A null
        // list is written as a single 0.
        if (signFillModes == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(signFillModes.size)
            signFillModes.forEach { signMode -> signMode.writeToParcel(dest, flags) }
        }
    }

    companion object {
        /**
         * JvmField makes CREATOR a static field, which Android looks up by name when it unparcels
         * this class.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FieldAttributes> = Creator()
    }
}
