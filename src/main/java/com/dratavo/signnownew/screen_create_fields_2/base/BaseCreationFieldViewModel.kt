/*
 * Shared view model for field-creation screens. On construction it loads the document's roles,
 * creates a field for the open mode with them, and exposes the field's UI data and a role list
 * through LiveData properties. Later calls find other fields in FieldsHolder as dependency
 * candidates, rejecting any whose dependency points back at the selected field. They also search
 * and update roles, and validate edits, exposing the merged metadata on success.
 */
package com.dratavo.signnownew.screen_create_fields_2.base

import androidx.lifecycle.u_2
import bn.k_2
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.fields.FieldMetadata
import creation.BaseFieldCreationActivity
import creation.FieldCreationManager
import creation.FieldsCreationValidator
import document.DocumentField
import holder.FieldsHolder
import items.RoleItem
import messages.MessageData
import resources.StringResources
import role.Role
import roles.RolesManager
import uidata.FieldMetadataUpdater
import uidata.FieldToUIDataMapper
import uidata.FieldUIData
import com.meltadex.android.R

abstract class BaseCreationFieldViewModel(
    private val openMode: BaseFieldCreationActivity.OpenMode,
    private val rolesManager: RolesManager,
    private val fieldCreationManager: FieldCreationManager,
    private val fieldsCreationValidator: FieldsCreationValidator,
    private val fieldToUIDataMapper: FieldToUIDataMapper,
    private val fieldMetadataUpdater: FieldMetadataUpdater,
    private val fieldsHolder: FieldsHolder
) : BaseViewModel() {

    val selectedFieldLiveData = u_2<FieldUIData>()
    val fieldsLiveData = u_2<List<RoleItem>>()
    val fieldMetadataLiveData = u_2<FieldMetadata>()

    /**
     * Assigned only when the init chain reaches its metadata step; reading it before then throws
     * UninitializedPropertyAccessException.
     */
    private lateinit var field: FieldMetadata

    init {
        // Captured by the first step so that the later createField call and the role list can use
        // the loaded roles.
        var fields = listOf<Role>()
        rolesManager.getRoles(openMode.documentId)
            .b0 { fields = it }
            .J { fieldCreationManager.createField(openMode, fields) }
            .b0 { metadata ->
                field = metadata
                selectedFieldLiveData.m(fieldToUIDataMapper.map(metadata))
                // Roles with ids 1 and 2 and a metadata.roleId of 2 give RoleItem(role1, false)
                // and RoleItem(role2, true).
                fieldsLiveData.m(
                    fields.map { item ->
                        RoleItem(
                            item,
                            item.id == metadata.roleId
                        )
                    }
                )
            }
            .execute()
    }

    /**
     * Checks the candidate's direct dependency and then only its first sub-dependency against the
     * selected field's uniqueName. With a null candidate and a selected field, both sides compare
     * null to a name, so the result is false.
     */
    private fun hasCrossDependency(documentField: DocumentField?): Boolean {
        val selfDependentField = selectedFieldLiveData.f()?.uniqueName
        val dependsOn = documentField?.attributes?.getDependency()
        return if (dependsOn?.getFieldName() == selfDependentField) true
        else dependsOn?.getSubDependencies()?.get(0)?.getFieldName() == selfDependentField
    }

    fun loadFieldsByName(name: String, page: Int): k_2<Role> =
        rolesManager.findRole(name, page, openMode.documentId)

    /**
     * Offers only fields with the same role as c.
     */
    fun getDependentFields(c: FieldUIData): List<DocumentField> = fieldsHolder.getData()
        .fields
        .filter { it.roleId == c.roleId }
        // the selected field itself is not offered as a dependency
        .filter { it.uniqueName != c.uniqueName }

    /**
     * Returns null both when no field has that name and when it is cross-dependent; only the
     * latter sends an error message to states.
     */
    fun findFieldByUniqueName(name: String): DocumentField? {
        val foundField = fieldsHolder.getData().fields.firstOrNull { it.uniqueName == name }
        val isCrossDependent = hasCrossDependency(foundField)
        return if (isCrossDependent) {
            states.m(
                MessageData(
                    errorMessage = StringResources.getString(R.string.conditional_fields_error_cross_dependency),
                )
            )
            null
        } else foundField
    }

    fun requestFieldUpdate(name: String, value: String) {
        // The value is passed first and the name second.
        rolesManager.updateRole(value, name).execAsync()
    }

    fun validateField(b: FieldUIData) {
        // No failure handler is given here; on success, b is merged into the stored field.
        fieldsCreationValidator.validate(b)
            .execAsync(
                success = {
                    fieldMetadataLiveData.m(fieldMetadataUpdater.update(b, field))
                }
            )
    }
}
