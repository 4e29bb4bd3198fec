/*
 * View model for the attachment-field screen that adds no behaviour of its own. It forwards the
 * open mode and all six collaborators unchanged to BaseCreationFieldViewModel, so loading roles,
 * creating the field, dependency lookups and validation all happen in the base class.
 */
package com.dratavo.signnownew.screen_create_fields_2.attachment

import com.dratavo.signnownew.screen_create_fields_2.base.BaseCreationFieldViewModel
import creation.BaseFieldCreationActivity
import creation.FieldCreationManager
import creation.FieldsCreationValidator
import holder.FieldsHolder
import roles.RolesManager
import uidata.FieldMetadataUpdater
import uidata.FieldToUIDataMapper

class AttachmentActivityViewModel(
    openMode: BaseFieldCreationActivity.OpenMode,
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
    fieldsHolder
)
