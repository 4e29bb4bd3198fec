/*
 * Checkbox view model that adds nothing of its own: every constructor dependency, including the
 * open mode, is forwarded unchanged and in the same order to BaseCreationFieldViewModel, which
 * holds all the behaviour.
 */
package com.dratavo.signnownew.screen_create_fields_2.cb

import com.dratavo.signnownew.screen_create_fields_2.base.BaseCreationFieldViewModel
import n9.BaseCreationFieldActivity
import n9.FieldCreationManager
import n9.FieldsCreationValidator
import oa.FieldsHolder
import p9.RolesManager
import q9.FieldMetadataUpdater
import q9.FieldToUIDataMapper

class CheckBoxActivityViewModel constructor(
    openMode: BaseCreationFieldActivity.OpenMode,
    rolesManager: RolesManager,
    fieldCreationManager: FieldCreationManager,
    fieldsCreationValidator: FieldsCreationValidator,
    fieldToUIDataMapper: FieldToUIDataMapper,
    fieldMetadataUpdater: FieldMetadataUpdater,
    fieldsHolder: FieldsHolder
) : BaseCreationFieldViewModel(
    openMode, rolesManager, fieldCreationManager,
    fieldsCreationValidator, fieldToUIDataMapper, fieldMetadataUpdater, fieldsHolder
)
