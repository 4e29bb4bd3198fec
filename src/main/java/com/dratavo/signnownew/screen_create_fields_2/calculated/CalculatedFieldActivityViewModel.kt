/*
 * View model for the calculated-field screen that adds, on top of the base creation view model,
 * the choice of fields a formula may reference. It reads the fields holder's current state and
 * keeps each field that passes shouldIncludeField, in the holder's order.
 */
package com.dratavo.signnownew.screen_create_fields_2.calculated

import checks.FieldTypeChecker
import com.dratavo.signnownew.screen_create_fields_2.base.BaseCreationFieldViewModel
import creation.BaseCreationFieldActivity.OpenMode
import creation.FieldCreationManager
import creation.FieldsCreationValidator
import documentfields.CalculableField
import documentfields.FieldItem
import documentfields.SelectableField
import holders.FieldsHolder
import metadata.FieldMetaData
import metadata.FieldMetadataUpdater
import metadata.FieldToUIDataMapper
import roles.RolesManager

class CalculatedFieldActivityViewModel(
    openMode: OpenMode,
    rolesManager: RolesManager,
    fieldCreationManager: FieldCreationManager,
    fieldsCreationValidator: FieldsCreationValidator,
    private val fieldsHolder2: FieldsHolder,
    fieldToUIDataMapper: FieldToUIDataMapper,
    fieldMetadataUpdater: FieldMetadataUpdater,
) : BaseCreationFieldViewModel(
    openMode,
    rolesManager,
    fieldCreationManager,
    fieldsCreationValidator,
    fieldToUIDataMapper,
    fieldMetadataUpdater,
    fieldsHolder2,
) {
    /**
     * Keeps a CalculableField only if its type is not restricted and it is not the field being
     * edited. Keeps any SelectableField regardless of restriction or id. For other fields,
     * isRestricted receives null and the result is decided by the SelectableField check alone.
     */
    private fun shouldIncludeField(metaData: FieldMetaData, field: FieldItem): Boolean {
        return FieldTypeChecker.isRestricted(
            (field as? CalculableField)?.fieldType
        ).let {
            (field is CalculableField) && !it &&
                    metaData.fieldId != field.id
        }.or(field is SelectableField)
    }

    fun getSelectableFields(metaData: FieldMetaData): List<FieldItem> {
        // Takes a fresh state() snapshot on every call, so the result reflects the holder at that
        // moment.
        return fieldsHolder2.state().fields
            .filter { shouldIncludeField(metaData, it) }
    }
}
