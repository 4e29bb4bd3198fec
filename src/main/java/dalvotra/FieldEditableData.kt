/*
 * Holds the editable settings of one document field, such as role, label, validation, options,
 * formula and an optional conditional dependency, and writes them into a Parcel by hand.
 * writeToParcel and FieldEditableDataCreator.createFromParcel must stay in step: all nineteen
 * properties are written and read in the same order. Nullable nested values get a 1 or 0 marker
 * first, and the option list gets its size first. Nested MasterFieldData and SelectableOption
 * values are written inline by their own writeToParcel and read back through their CREATOR
 * objects.
 */
package dalvotra

import android.os.Parcel
import android.os.Parcelable
import app.document.draft.FieldKind
import app.fields.SelectableOption
import app.folders3.DocumentId
import app.signing.role.RoleId
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
import kotlinx.parcelize.parcelableCreator

data class FieldEditableData(
    val id: String,
    val type: FieldKind,
    val documentId: DocumentId,
    val roleId: RoleId,
    val roleName: String,
    val roleColorIndex: Int = 0,
    val label: String?,
    val isRequired: Boolean,
    val uniqueName: String,
    val prefilledText: String?,
    val validatorId: String,
    val options: List<SelectableOption>,
    var customDefinedOption: Boolean,
    val formula: String?,
    val calculationPrecision: Int,
    val isFieldConditional: Boolean = false,
    var masterFieldData: MasterFieldData? = null,
    val dependencyOperator: ConditionalFieldDependencyOperator? = null,
    var masterFieldValue: String? = null
) : Parcelable {

    companion object {
        /**
         * JvmField exposes CREATOR as a static field, which Android's Parcelable machinery looks
         * up by reflection.
         */
        @JvmField
        val CREATOR: Parcelable.Creator<FieldEditableData> = FieldEditableDataCreator()
    }

    override fun describeContents(): Int = 0

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        // The kind is stored as its enum name, and createFromParcel restores it with valueOf,
        // which throws if no constant matches.
        parcel.writeString(type.name)
        // DocumentId writes itself with no class header and is read back with parcelableCreator,
        // whereas roleId goes through writeParcelable, which records its class for readParcelable.
        documentId.writeToParcel(parcel, flags)
        parcel.writeParcelable(roleId, flags)
        parcel.writeString(roleName)
        parcel.writeInt(roleColorIndex)
        parcel.writeString(label)
        // Booleans are written as 1 or 0, and the reader takes any nonzero int as true.
        parcel.writeInt(if (isRequired) 1 else 0)
        parcel.writeString(uniqueName)
        parcel.writeString(prefilledText)
        parcel.writeString(validatorId)
        // The count goes first so the reader knows how many option bodies follow, e.g. 2 and then
        // two options.
        parcel.writeInt(options.size)
        options.forEach { it.writeToParcel(parcel, flags) }
        parcel.writeInt(if (customDefinedOption) 1 else 0)
        parcel.writeString(formula)
        parcel.writeInt(calculationPrecision)
        parcel.writeInt(if (isFieldConditional) 1 else 0)
        // A present MasterFieldData is preceded by 1, and null is written as a lone 0; the reader
        // branches on that marker.
        masterFieldData?.let {
            parcel.writeInt(1)
            it.writeToParcel(parcel, flags)
        } ?: parcel.writeInt(0)
        // Same marker scheme: 1 followed by the operator's enum name, or just 0.
        dependencyOperator?.let {
            parcel.writeInt(1)
            parcel.writeString(it.name)
        } ?: parcel.writeInt(0)
        parcel.writeString(masterFieldValue)
    }

    class FieldEditableDataCreator : Parcelable.Creator<FieldEditableData> {
        override fun createFromParcel(parcel: Parcel): FieldEditableData {
            // Reads mirror writeToParcel step for step, so a read out of order makes these !!
            // checks or valueOf throw.
            val id = parcel.readString()!!
            val type = FieldKind.valueOf(parcel.readString()!!)
            val documentId = parcelableCreator<DocumentId>().createFromParcel(parcel)
            // This class's loader resolves the RoleId class name that writeParcelable stored.
            val roleId = parcel.readParcelable<RoleId>(
                FieldEditableData::class.java.classLoader
            )!!
            val roleName = parcel.readString()!!
            val roleColorIndex = parcel.readInt()
            val label = parcel.readString()
            val isRequired = parcel.readInt() != 0
            val uniqueName = parcel.readString()!!
            val prefilledText = parcel.readString()
            val validatorId = parcel.readString()!!
            val optionsSize = parcel.readInt()
            val options = ArrayList<SelectableOption>(optionsSize)
            repeat(optionsSize) {
                options.add(SelectableOption.CREATOR.createFromParcel(parcel))
            }
            val customDefinedOption = parcel.readInt() != 0
            val formula = parcel.readString()
            val calculationPrecision = parcel.readInt()
            val isFieldConditional = parcel.readInt() != 0
            val masterFieldData = if (parcel.readInt() != 0) {
                MasterFieldData.CREATOR.createFromParcel(parcel)
            } else {
                null
            }
            val dependencyOperator = if (parcel.readInt() != 0) {
                ConditionalFieldDependencyOperator.valueOf(parcel.readString()!!)
            } else {
                null
            }
            val masterFieldValue = parcel.readString()

            return FieldEditableData(
                id,
                type,
                documentId,
                roleId,
                roleName,
                roleColorIndex,
                label,
                isRequired,
                uniqueName,
                prefilledText,
                validatorId,
                options,
                customDefinedOption,
                formula,
                calculationPrecision,
                isFieldConditional,
                masterFieldData,
                dependencyOperator,
                masterFieldValue
            )
        }

        override fun newArray(size: Int): Array<FieldEditableData?> = arrayOfNulls(size)
    }
}
