/*
 * Carries a field's name, FieldKind and option list and writes them into a Parcel by hand, in the
 * order name, kind name, option count, then each option inline. MasterFieldDataCreator reads them
 * back in that same order, and FieldEditableData nests this value by calling these methods
 * directly.
 */
package dalvotra

import android.os.Parcel
import android.os.Parcelable
import app.document.draft.FieldKind
import app.fields.SelectableOption

data class MasterFieldData(
    val name: String,
    val type: FieldKind,
    val options: List<SelectableOption>
) : Parcelable {

    companion object {
        @JvmField
        val CREATOR: Parcelable.Creator<MasterFieldData> = MasterFieldDataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(name)
        // On read, valueOf throws if the stored name matches no FieldKind constant.
        parcel.writeString(type.name)
        parcel.writeInt(options.size)
        options.forEach {
            it.writeToParcel(parcel, flags)
        }
    }

    class MasterFieldDataCreator : Parcelable.Creator<MasterFieldData> {
        override fun createFromParcel(parcel: Parcel): MasterFieldData {
            val name = parcel.readString()!!
            val type = FieldKind.valueOf(parcel.readString()!!)
            val optionsSize = parcel.readInt()
            val options = ArrayList<SelectableOption>(optionsSize)
            repeat(optionsSize) {
                options.add(SelectableOption.CREATOR.createFromParcel(parcel))
            }
            return MasterFieldData(name, type, options)
        }

        override fun newArray(size: Int): Array<MasterFieldData?> = arrayOfNulls(size)
    }
}
