/*
 * Holds the editing state for one field's condition, the field given as document, whose documentId
 * and id scope every lookup. Synchronous loaders and asynchronous Rx loads run through
 * bySubscribeCompose and publish each result into its own LiveData for the UI. The field lists
 * come from instrumentSource and the candidate filter, and the role lists from the roles manager.
 * currentState mirrors the last loaded validator. wasChanged and the conditional filter together
 * decide isModified.
 */
package app.fields

import androidx.lifecycle.MutableLiveData
import app.editor.field.DomainField
import app.editor.field.Field
import app.editor.field.PageElement
import app.editor.field.RadioGroupField
import app.editor.field.DropdownField
import editor.fields.FieldTypes.resolveFieldType
import app.instrument.InstrumentSource
import app.navigation.Text2
import app.picker.SheetAction2
import app.editor.navigation.EditorRolesManager
import app.editor.navigation.RoleRecord
import app.signing.conditional.ConditionalFieldFilter
import app.signing.role.RoleId
import app.template.CandidateFilter
import app.template.TemplateResolver
import app.validator.ValidatorItem
import app.validator.ValidatorCatalog
import app.validator.ValidatorRepository
import validation.FormulaValidator.ValidationError
import dalvotra.FieldDataHolder
import dalvotra.FieldEditableData
import dalvotra.MasterFieldData
import app.picker.SelectableAction
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.android.R
import color.ColorValue
import app.roles.RoleBadgeColor

class ConditionalFieldsViewModel(
    private val document: FieldEditableData,
    private val repository: EditorRolesManager,
    private val fieldRepository: FieldValidator,
    private val apiProvider: ValidatorRepository,
    private val instrumentSource: InstrumentSource,
    private val formatter: CandidateFilter,
    private val templateResolver: TemplateResolver,
    private val validator: ConditionalFieldFilter
) : BaseViewModel() {

    private val _validatorState = MutableLiveData<ValidatorItem>()
    private val _fieldState = MutableLiveData<FieldDataHolder>()
    private val _fieldList = MutableLiveData<List<PageElement<Field<DomainField>>>>()
    private val _errorMessage = MutableLiveData<ValidationError>()
    private val _roleItems = MutableLiveData<List<SheetAction2>>()
    private val _selectedRole = MutableLiveData<RoleRecord>()

    /**
     * Set only by markChanged and never reset here; once true, isModified always returns true.
     */
    private var wasChanged = false
    /**
     * Starts as ValidatorItem.none and is replaced on each successful loadValidator or by
     * setCurrentState.
     */
    private var currentState = ValidatorItem.none

    val errorMessage: MutableLiveData<ValidationError> get() = _errorMessage
    val roleItems: MutableLiveData<List<SheetAction2>> get() = _roleItems
    val fieldList: MutableLiveData<List<PageElement<Field<DomainField>>>> get() = _fieldList
    val fieldState: MutableLiveData<FieldDataHolder> get() = _fieldState
    val validatorState: MutableLiveData<ValidatorItem> get() = _validatorState
    val selectedRole: MutableLiveData<RoleRecord> get() = _selectedRole

    /**
     * The resolver turns the three texts into the ValidationError that errorMessage observers
     * receive; setValue must run on the main thread.
     */
    fun postMessage(title: String, message: String, actionText: String) {
        _errorMessage.setValue(templateResolver.resolve(title, message, actionText))
    }

    /**
     * A null field is still wrapped, so observers always get a holder object.
     */
    fun setSelectedField(field: FieldEditableData?) {
        _fieldState.setValue(FieldDataHolder(field))
    }

    fun markChanged() {
        wasChanged = true
    }

    fun getCurrentState(): ValidatorItem = currentState

    fun setCurrentState(state: ValidatorItem) {
        currentState = state
    }

    /**
     * Reloads candidates for the role currently stored on the edited field.
     */
    fun reloadCurrentFields() = loadFieldsFor(document.roleId.value)

    /**
     * True when the filter reports no dependent fields for this field, or after markChanged; with
     * dependents present and no markChanged it returns false.
     */
    fun isModified(): Boolean {
        return !validator.hasDependentFields(document.id, document.documentId.value) || wasChanged
    }

    /**
     * Matches s1 against instrument names; first throws NoSuchElementException when nothing
     * matches, and the return inside let exits the whole function with null after reporting a
     * cross-dependency.
     */
    fun findFieldRoute(s1: String): MasterFieldData? =
        instrumentSource.getFields(document.documentId.value)
            .first {
                it.instrument.name == s1

            }.let {
                if (isDependentOnSelf(it)) {
                    postLoadingRequest(Text2.StringRes(R.string.conditional_fields_error_cross_dependency))
                    return null
                }
                // Bundles the name, the resolved field type and the options from buildItems.
                MasterFieldData(it.instrument.name, resolveFieldType(it), buildItems(it))
            }

    /**
     * A null roleId yields an empty list, because the first filter then rejects every element; the
     * second drops the edited field itself.
     */
    fun getOtherFields(roleId: String?): List<PageElement<Field<DomainField>>> =
        instrumentSource.getFields(document.documentId.value)
            .asSequence()
            .filter { roleId != null && RoleId.isSameValue(it.instrument.role.id.value, roleId) }
            .filter { it.instrumentId != document.id }
            .toList()

    /**
     * Radio items keep their own selection flag, dropdown options are marked by equality with the
     * prefilled value, so repeated values are all selected, and other field types give no options.
     */
    private fun buildItems(item: PageElement<Field<DomainField>>): List<SelectableOption> {
        return when (val field = item.instrument.fieldDetails) {
            is RadioGroupField -> field.radioItems.map {
                SelectableOption(
                    it.itemId,
                    it.itemValue,
                    it.isSelected
                )
            }

            is DropdownField -> field.options.map {
                SelectableOption(it.itemId, it.itemValue, it.itemValue == field.prefilledValue)
            }

            else -> emptyList()
        }
    }

    // A field cannot depend on a field whose own condition points back to the current one
    private fun isDependentOnSelf(item: PageElement<Field<DomainField>>): Boolean {
        // Checks the condition's own name and every child's name against the edited
        // field's id.
        return item.instrument.condition?.name == document.id || item.instrument.condition?.children?.any { it.name == document.id } == true
    }

    /**
     * Replaces fieldList at once with the filter's candidates for this document, role and edited
     * field.
     */
    fun loadFieldsFor(roleId: String) {
        _fieldList.setValue(formatter.findCandidates(document.documentId.value, roleId, document.id))
    }

    /**
     * Uses only the first emission of fetchValidators. "NONE" and an id with no match both give
     * ValidatorItem.none. doOnSuccess stores the result in currentState before validatorState is
     * set.
     */
    fun loadValidator(validatorId: String?) {
        bySubscribeCompose(
            single = apiProvider.fetchValidators().firstOrError().map { validations ->
                when {
                    validatorId == "NONE" -> ValidatorItem.none
                    else -> {
                        val validator =
                            validations.validators.firstOrNull { it.id == validatorId }
                                ?: return@map ValidatorItem.none
                        // firstNotNullOf throws if the catalog produces no ValidatorItem for the
                        // match.
                        ValidatorCatalog.toItems(listOf(validator))
                            .firstNotNullOf { it as? ValidatorItem }
                    }
                }
            }.doOnSuccess {
                setCurrentState(it)
            },
            onSuccess = _validatorState::setValue
        )
    }

    /**
     * The field becomes the selected one only after validation completes.
     */
    fun selectField(field: FieldEditableData) {
        bySubscribeCompose(fieldRepository.validate(field), onComplete = {
            setSelectedField(field)
        })
    }

    /**
     * first throws if no role has this id; the comparison uses plain equality, unlike the
     * RoleId.isSameValue check in loadRoleItems.
     */
    fun loadSelectedRole(roleId: String) {
        bySubscribeCompose(
            repository.getRoles(document.documentId.value).map { roles -> roles.first { it.getRoleId() == roleId } },
            _selectedRole::setValue
        )
    }

    /**
     * Builds one picker row per role, titled with the role id's raw value and tinted by its color
     * index; rows whose id matches roleId are marked selected.
     */
    fun loadRoleItems(roleId: String) {
        bySubscribeCompose(
            repository.getRoles(document.documentId.value).map { roles ->
                roles.map {
                    SelectableAction(
                        action = app.picker.SelectableOption(
                            icon = R.drawable.ic_role,
                            title = Text2.Literal(it.id.value)
                        ),
                        isSelected = RoleId.isSameValue(it.getRoleId(), roleId),
                        iconTint = ColorValue.Res(RoleBadgeColor.of(it.getColorIndex()))
                    )
                }
            },
            _roleItems::setValue
        )
    }

    /**
     * Changes no view-model state; the caller decides where the returned copy goes.
     */
    fun copyWithText(field: FieldEditableData, text: String, precision: Int): FieldEditableData =
        field.copy(prefilledText = text, calculationPrecision = precision)
}
