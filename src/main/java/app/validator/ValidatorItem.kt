/*
 * One selectable validator row. It carries the regex, example, category and messages taken from
 * fetched data, and is parcelled field by field through CREATOR.
 */
package app.validator

import android.os.Parcel
import android.os.Parcelable
import app.navigation.Text2
import com.meltadex.android.R

data class ValidatorItem(
        override val name: Text2,
        val id: String,
        val validatorExample: String? = "",
        val regexExpression: String? = "",
        var selected: Boolean = false,
        var isForFormula: Boolean? = false,
        val category: String? = "",
        val description: String? = "",
        val errorMessage: String? = ""
) : ValidatorListItem(), Parcelable {

    override fun describeContents() = 0

    /**
     * Write order must mirror createFromParcel exactly. Any changed or added field needs the same
     * position on both sides.
     */
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeSerializable(name)
        dest.writeString(id)
        dest.writeString(validatorExample)
        dest.writeString(regexExpression)
        dest.writeInt(if (selected) 1 else 0)
        // The nullable Boolean takes a presence int and then a value int: null writes 0, true
        // writes 1 then 1, and false writes 1 then 0. The reader checks the first int before it
        // reads the second.
        if (isForFormula == null) {
            dest.writeInt(0)
        } else {
            dest.writeInt(1)
            dest.writeInt(if (isForFormula == true) 1 else 0)
        }
        dest.writeString(category)
        dest.writeString(description)
        dest.writeString(errorMessage)
    }

    class ValidatorItemCreator : Parcelable.Creator<ValidatorItem> {

        override fun createFromParcel(source: Parcel) = ValidatorItem(
                source.readSerializable() as Text2,
                source.readString()!!,
                source.readString(),
                source.readString(),
                source.readInt() != 0,
                if (source.readInt() == 0) null else source.readInt() != 0,
                source.readString(),
                source.readString(),
                source.readString()
        )

        override fun newArray(size: Int): Array<ValidatorItem?> = arrayOfNulls(size)

    }

    companion object {

        @JvmField
        val CREATOR: Parcelable.Creator<ValidatorItem> = ValidatorItemCreator()

        /**
         * Equals the validatorId of the dd/MM/yyyy entry in ValidatorCatalog.dateFormats.
         */
        val defaultId = "059b068ef8ee5cc27e09ba79af58f9e805b7c2b3"
        const val NONE = "NONE"
        val noneHeader = Text2.StringRes(R.string.default_validator_name_none)
        /**
         * Placeholder row with id NONE that starts out selected. toItems uses the same NONE id and
         * noneHeader label for validators that lack an id or a name.
         */
        val none = ValidatorItem(
           noneHeader, NONE, "", "", true, false, "", "", "error msg"
        )
    }
}
