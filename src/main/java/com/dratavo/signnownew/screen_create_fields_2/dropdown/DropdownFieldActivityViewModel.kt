/*
 * The dropdown screen's view model adds nothing of its own. It passes every constructor argument,
 * openMode first, straight to BaseCreationFieldViewModel in the same order, so all of its
 * behaviour comes from that base class.
 */
package com.dratavo.signnownew.screen_create_fields_2.dropdown

import com.dratavo.signnownew.screen_create_fields_2.base.BaseCreationFieldViewModel
import n9.BaseCreationFieldActivity
import n9.FieldCreationManager
import n9.FieldsCreationValidator
import oa.FieldsHolder
import p9.RolesManager
import q9.FieldMetadataUpdater
import q9.FieldToUIDataMapper

class DropdownFieldActivityViewModel(
    openMode: BaseCreationFieldActivity.OpenMode,
    rolesManager: RolesManager,
    fieldCreationManager: FieldCreationManager,
    fieldsCreationValidator: FieldsCreationValidator,
    fieldToUIDataMapper: FieldToUIDataMapper,
    fieldMetadataUpdater: FieldMetadataUpdater,
    fieldsHolder: FieldsHolder
) : BaseCreationFieldViewModel(
    openMode,
    rolesManager,
    fieldCreationManager,
    fieldsCreationValidator,
    fieldToUIDataMapper,
    fieldMetadataUpdater,
    fieldsHolder,
)
