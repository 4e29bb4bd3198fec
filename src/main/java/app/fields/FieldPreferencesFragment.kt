/*
 * Lets the user edit one document field's settings: its label, required flag, role, unique name,
 * and an optional condition on another field. The result is handed back to the caller. The
 * arguments from createArguments are read once into fieldArgs. fieldArgs seeds every view in
 * setupViews and is the fallback for values the views cannot supply. Role, dependency field, rule
 * and option are chosen in ItemPickerSheet instances whose keys return through fragment result
 * listeners. The primary button copies fieldArgs with the current view values into saveField; when
 * fieldState emits, finish pops this screen and publishes a FieldReference.
 */
package app.fields

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.Toolbar
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import androidx.fragment.app.viewModels
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import com.meltadex.android.databinding.FragmentFieldPreferencesBinding
import app.ui.binding.LabeledInputBinding
import app.ui.binding.RoleSelectorBinding
import dalvotra.FieldEditableData
import dalvotra.FieldDataHolder as FieldSettingsResult
import dalvotra.MasterFieldData
import dalvotra.IconTitleItem as SheetAction2
import app.editor.navigation.RoleRecord as EditorRole
import com.meltadex.app.editor.ui.SnConditionalSetting
import com.meltadex.app.editor.view.RoleSelectorWidget
import com.meltadex.app_core.mvvm.BaseFragment
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.network.responses.document.fields.ConditionalFieldDependencyOperator
import com.meltadex.views.molecules.SnLabeledInput
import app.document.draft.FieldKind
import app.document.draft.FieldKind.ATTACHMENT
import app.document.draft.FieldKind.CHECKMARK
import app.document.draft.FieldKind.DATE
import app.document.draft.FieldKind.DROPDOWN
import app.document.draft.FieldKind.FORMULA
import app.document.draft.FieldKind.INITIALS
import app.document.draft.FieldKind.RADIOGROUP
import app.document.draft.FieldKind.SIGNATURE
import app.document.draft.FieldKind.STAMP
import app.document.draft.FieldKind.TEXT
import app.signing.conditional.ConditionalRule
import app.navigation.Text2
import app.navigation.resolve
import app.picker.DefaultAction
import app.picker.ItemPickerSheet
import app.picker.SheetAction2 as SheetItem
import app.ui.setFragmentResultListener
import app.util2.hideKeyboard
import app.util2.observeLiveData
import app.signing2.sendWithCallbacks
import app.paywall2.Feature
import app.paywall2.CustomPaywallsRoute
import app.dialog3.DialogButton
import app.errors2.ErrorWrapper
import app.fields.FieldSettingsErrors.EmptyUniqueNameException
import app.fields.FieldSettingsErrors.FieldValidationException
import app.fields.FieldSettingsErrors.InvalidUniqueNameException
import app.fields.FieldSettingsErrors.LabelTooLongException
import app.fields.FieldSettingsErrors.UniqueNameExistsException
import editor.fields.FieldTypes.resolveFieldType
import app.labels.TitleProvider
import app.resources.ViewIds
import app.roles.RoleBadgeColor
import color.ColorValue
import androidx.core.widget.doOnTextChanged
import org.koin.android.ext.android.getKoin
import org.koin.androidx.viewmodel.factory.KoinViewModelFactory
import org.koin.core.parameter.parametersOf
import org.koin.core.qualifier.named

/**
 * Subclasses supply the toolbar title and may override saveField, setupViews and onFieldApplied. A
 * subclass that also implements TitleProvider gets the label input.
 */
abstract class FieldPreferencesFragment :
    BaseFragment(R.layout.fragment_field_preferences),
    ViewModelHost<ConditionalFieldsViewModel>,
    View.OnClickListener,
    FieldDialogHost,
    SnConditionalSetting.ConditionalClickListener {

    protected val viewBinding: FragmentFieldPreferencesBinding by viewBinding(FragmentFieldPreferencesBinding::bind)
    /**
     * Set only when the fragment is a TitleProvider, so label reads and errors go through a
     * null-safe chain. It is cleared in onDestroyView.
     */
    private var labelBinding: LabeledInputBinding? = null
    /**
     * Inflated from its stub in setupRoleSelector. The role getters fall back to fieldArgs while
     * it is null.
     */
    private var roleSelectorBinding: RoleSelectorBinding? = null

    /**
     * Parsed on first access; requireNotNull throws if the fragment was created without
     * createArguments. It is never reassigned, so edits live only in the views and in the copy
     * built by onClick.
     */
    protected val fieldArgs: FieldEditableData by lazy {
        requireNotNull(requireArguments().getParcelable<FieldEditableData>(KEY_FIELD_DATA))
    }

    // The view model lives in the shared editor scope and receives the edited field as a parameter
    override val viewModel: ConditionalFieldsViewModel by lazy {
        // Koin's getOrCreateScope returns the open scope with this id if one exists, so every
        // fragment using the same id shares its objects.
        val editorScope = getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2"))
        // The Koin factory builds the model with fieldArgs as its parameter, so the first read of
        // viewModel also forces the arguments to be parsed.
        viewModels<ConditionalFieldsViewModel>(
            factoryProducer = {
                KoinViewModelFactory(ConditionalFieldsViewModel::class, editorScope, null) { parametersOf(fieldArgs) }
            },
        ).value
    }

    /**
     * The outcome of a save arrives later through fieldState, which is observed in onCreate and
     * drives finish.
     */
    protected open fun saveField(editableData: FieldEditableData) {
        viewModel.selectField(editableData)
    }

    /**
     * Called after a new role is put into the widget and before the condition is switched off. It
     * does nothing by default.
     */
    protected open fun onFieldApplied(newRole: EditorRole) {}

    /**
     * String resource used as the toolbar title in onViewCreated.
     */
    abstract fun getTitleRes(): Int

    /**
     * Builds the saved field from fieldArgs plus what the views show now. Role values come from
     * the widget state, or from fieldArgs when there is none. The label is null when no label
     * input exists. The operator is recovered from the displayed rule text by parseOperator.
     */
    override fun onClick(view: View?) {
        saveField(
            fieldArgs.copy(
                roleId = getSelectedRoleKey(),
                roleName = getSelectedRoleName(),
                roleColorIndex = getSelectedRoleId(),
                label = labelBinding?.input?.text?.toString(),
                isRequired = isRequired(),
                uniqueName = getTrimmedLabelText(),
                isFieldConditional = viewBinding.conditionalSetting.isConditionChecked,
                masterFieldData = dependencyField,
                dependencyOperator = parseOperator(viewBinding.conditionalSetting.ruleText),
                masterFieldValue = viewBinding.conditionalSetting.dependencyValue,
            )
        )
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        bindLifecycle(this, this)

        // A new fieldState means the save went through, and finish closes the screen.
        observeLiveData(viewModel.fieldState, ::finish)

        // roleItems is filled after loadRoleItems, which runs when the role widget is tapped.
        observeLiveData(viewModel.roleItems, ::showRoleSelectorSheet)

        // selectedRole follows loadSelectedRole, which is called when a role is picked in the role
        // sheet.
        observeLiveData(viewModel.selectedRole, ::onRoleSelectByAction)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?,
    ): View? {
        // Back press and toolbar navigation both clear the view model's selected field instead of
        // saving.
        addBackPressCallback {
            viewModel.setSelectedField(null)
        }

        return super.onCreateView(inflater, container, savedInstanceState)
    }

    override fun onDestroyView() {
        // The keyboard is hidden while the binding is still usable, before the stub bindings are
        // dropped.
        requireContext().hideKeyboard(viewBinding.actionFooter)
        labelBinding = null
        roleSelectorBinding = null
        super.onDestroyView()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Runs for every new view and seeds each control from fieldArgs.
        setupViews(fieldArgs)

        // The toolbar is found by id and may be absent; in that case no title or navigation
        // handler is set.
        view.findViewById<Toolbar>(ViewIds.toolbar)?.apply {
            setTitle(getTitleRes())
            setNavigationOnClickListener {
                viewModel.setSelectedField(null)
            }
        }

        viewModel.reloadCurrentFields()
        viewBinding.actionFooter.setPrimaryBtnOnClickListener(this)

        // Each picker sheet answers under the key it was shown with, and null results are ignored.
        // The rule result stores only the displayed text, which parseOperator later maps back to
        // an operator.
        setFragmentResultListener(KEY_RULE) { item ->
            if (item != null) {
                val rule = item.action.title.resolve(requireContext())
                viewBinding.conditionalSetting.ruleText = rule
            }
        }

        // The picked title is a field name, which is resolved to MasterFieldData. When it is
        // found, it becomes the dependency, and the rule resets to the positive rule for its type.
        // The value slot then shows only for dropdown and radio group dependencies. An unknown
        // name leaves everything unchanged.
        setFragmentResultListener(KEY_FIELD) { item ->
            if (item != null) {
                val fieldName = item.action.title.resolve(requireContext())
                viewModel.findFieldRoute(fieldName)?.run {
                    dependencyField = this
                    viewBinding.conditionalSetting.dependencyFieldName = name
                    viewBinding.conditionalSetting.setRuleText(resolveRuleLabelRes(type))
                    updateConditionForType(type)
                }
            }
        }

        // The chosen option text becomes the value the dependency must match.
        setFragmentResultListener(KEY_DEPENDENCY_VALUE) { item ->
            if (item != null) {
                val option = item.action.title.resolve(requireContext())
                viewBinding.conditionalSetting.dependencyValue = option
            }
        }

        // Role sheet items carry the role key as their title. The view model turns that key into a
        // role emitted on selectedRole.
        setFragmentResultListener(KEY_ROLE) { item ->
            if (item != null) {
                val roleKey = item.action.title.resolve(requireContext())
                viewModel.loadSelectedRole(roleKey)
            }
        }
    }

    /**
     * Validation errors appear next to the input they concern: a long label on the label input,
     * name problems on the unique name input. Any other validation error goes to a dialog. The
     * message is an empty string when the error has no text, and non-validation errors go to the
     * base handling.
     */
    override fun handleException(t: ErrorWrapper) {
        if (t is FieldValidationException) {
            val message = t.error?.resolve(requireContext()) ?: ""
            when (t) {
                is LabelTooLongException -> labelBinding?.input?.setError(message)

                is EmptyUniqueNameException,
                is InvalidUniqueNameException,
                is UniqueNameExistsException -> viewBinding.nameInput.setError(message)

                else -> showErrorDialog(message)
            }
        } else {
            super.handleException(t)
        }
    }

    /**
     * Candidate dependency fields depend on the currently selected role, so changing the role can
     * change what is offered.
     */
    private fun getDependencyOptions() =
        viewModel.getOtherFields(getSelectedRoleKey().value)

    protected open fun setupViews(field: FieldEditableData) {
        setupLabeledInput()
        setupRequiredToggle()
        setupRoleSelector()
        setupErrorWatcher()
        bindConditionalSetting()
    }

    /**
     * Pops this screen first, then publishes the result to the parent fragment manager. With no
     * field data in the result, only the id and document id are sent. They go as a
     * TextFieldReference when editing an existing field and as a DropdownFieldReference otherwise.
     * With data, the whole field travels together with the editing flag.
     */
    private fun finish(result: FieldSettingsResult) {
        val editedField = result.data
        parentFragmentManager.popBackStack()
        val isEditingExistField = requireArguments().getBoolean(KEY_EDITING_EXISTS_FIELD)
        val fieldReference = if (editedField == null) {
            if (isEditingExistField) {
                FieldReference.TextFieldReference(fieldArgs.id, fieldArgs.documentId)
            } else {
                FieldReference.DropdownFieldReference(fieldArgs.id, fieldArgs.documentId)
            }
        } else {
            FieldReference.ObjectFieldReference(editedField, isEditingExistField)
        }
        setFragmentResult(KEY_FIELD_SETTINGS_RESULT, bundleOf(KEY_FIELD_REFERENCE to fieldReference))
    }

    private fun setupLabeledInput() {
        // Only TitleProvider subclasses get a label input; for others labelBinding stays null and
        // onClick saves a null label.
        if (this is TitleProvider) {
            val labelView = viewBinding.labelStub.inflate()
            labelBinding = LabeledInputBinding.bind(labelView)
            labelView.requireViewById<SnLabeledInput>(R.id.et_field_preferences_label).apply {
                setText(fieldArgs.label)

                setHint(
                    when (fieldArgs.type) {
                        // Picks a hint for each field type. The when has no else branch, so adding
                        // a FieldKind requires adding a hint here.
                        STAMP, SIGNATURE, INITIALS, CHECKMARK -> R.string.empty

                        TEXT, FORMULA, DATE -> R.string.eg_date_or_first_name
                        RADIOGROUP -> R.string.eg_question
                        DROPDOWN -> R.string.eg_select_item
                        ATTACHMENT -> R.string.eg_attach_file
                    },
                )

                // Any edit clears a previously shown error.
                doOnTextChanged { _, _, _, _ -> setError(null) }
            }
        }
    }

    private fun setupRequiredToggle() {
        viewBinding.toggle.checked = fieldArgs.isRequired || fieldArgs.isRequired
        // Uses the conditional wording when the field starts out conditional;
        // updateConditionEnabled keeps the wording in sync after that.
        viewBinding.toggle.setText(if (fieldArgs.isFieldConditional) R.string.required_conditional_filed else R.string.required)
    }

    private fun setupRoleSelector() {
        // The widget state is seeded from fieldArgs. After that, the getSelectedRole helpers read
        // it back, so it decides the role saved in onClick.
        roleSelectorBinding = RoleSelectorBinding.bind(viewBinding.roleWidgetStub.inflate())
        roleSelectorBinding?.run {
            val state = RoleSelectorWidget.RoleWidgetState(
                fieldArgs.roleId,
                fieldArgs.roleName,
                ColorValue.Res(RoleBadgeColor.of(fieldArgs.roleColorIndex)),
                fieldArgs.roleColorIndex,
            )
            roleSelectorWidget.state = state
            // Passes the current role key. The items come back on roleItems and open the role
            // sheet.
            roleSelectorWidget.setOnClickListener {
                viewModel.loadRoleItems(getSelectedRoleKey().value)
            }
        }
    }

    private fun setupErrorWatcher() {
        // Text is set before the listener is attached, so the initial value does not run the error
        // clear.
        viewBinding.nameInput.setText(fieldArgs.uniqueName)
        viewBinding.nameInput.doOnTextChanged { _, _, _, _ -> viewBinding.nameInput.setError(null) }
    }

    private fun bindConditionalSetting() {
        // Restores the saved condition state without the access check, which only runs on user
        // toggles registered below.
        viewBinding.conditionalSetting.setConditionEnabled(fieldArgs.isFieldConditional)
        dependencyField = fieldArgs.masterFieldData
        viewBinding.conditionalSetting.dependencyFieldName = dependencyField?.name
        // Rule text comes from the saved operator. For example, a checkmark dependency with isTrue
        // shows CHECKED, and any other operator shows NOT_CHECKED. With no dependency, the type is
        // null and the generic filled-in label is used.
        viewBinding.conditionalSetting.setRuleText(resolveRuleText(dependencyField?.type))
        // The value slot is shown only when a saved value exists and the dependency is a dropdown
        // or radio group.
        fieldArgs.masterFieldValue?.let {
            updateConditionForType(dependencyField?.type)
            viewBinding.conditionalSetting.dependencyValue =
                it
        }

        // Each user toggle goes through the access check for conditional fields. If access is
        // granted, the toggle is applied normally. If it is denied, the control is unchecked and
        // the paywall opens.
        viewBinding.conditionalSetting.setOnCheckedChangeListener { _, isChecked ->
            sendWithCallbacks(
                feature = Feature.CONDITIONAL_FIELDS,
                onGrantAccess = { updateConditionEnabled(isChecked) },
                onDenyAccess = {
                    viewBinding.conditionalSetting.setConditionEnabled(false)
                    routeTo(CustomPaywallsRoute(Feature.CONDITIONAL_FIELDS))
                },
            )
        }

        // The cast picks the ConditionalClickListener overload, because this class also implements
        // View.OnClickListener.
        viewBinding.conditionalSetting.setOnClickListener(this as SnConditionalSetting.ConditionalClickListener)
    }

    /**
     * Maps the saved operator to a rule label for the given dependency type. Only isTrue, or
     * equals for choice fields, selects the positive rule; any other operator, including null,
     * selects the negative one.
     */
    private fun resolveRuleText(type: FieldKind?): Int =
        when (type) {
            SIGNATURE, STAMP, INITIALS -> {
                if (fieldArgs.dependencyOperator == ConditionalFieldDependencyOperator.isTrue) {
                    ConditionalRule.SIGNED.labelRes
                } else {
                    ConditionalRule.NOT_SIGNED.labelRes
                }
            }

            CHECKMARK ->
                if (fieldArgs.dependencyOperator == ConditionalFieldDependencyOperator.isTrue) {
                    ConditionalRule.CHECKED.labelRes
                } else {
                    ConditionalRule.NOT_CHECKED.labelRes
                }

            TEXT, FORMULA, DATE ->
                if (fieldArgs.dependencyOperator == ConditionalFieldDependencyOperator.isTrue) {
                    ConditionalRule.FILL_IN.labelRes
                } else {
                    ConditionalRule.NOT_FILL_IN.labelRes
                }

            RADIOGROUP, DROPDOWN ->
                if (fieldArgs.dependencyOperator == ConditionalFieldDependencyOperator.equals) {
                    ConditionalRule.DROPDOWN_IS.labelRes
                } else {
                    ConditionalRule.DROPDOWN_IS_NOT.labelRes
                }

            ATTACHMENT ->
                if (fieldArgs.dependencyOperator == ConditionalFieldDependencyOperator.isTrue) {
                    ConditionalRule.UPLOADED.labelRes
                } else {
                    ConditionalRule.NOT_UPLOADED.labelRes
                }

            else -> R.string.rule_for_conditional_is_filled_in
        }

    /**
     * Gives the positive rule shown right after a dependency field is picked. Unlike
     * resolveRuleText, a null or unlisted type throws.
     */
    private fun resolveRuleLabelRes(fieldType: FieldKind?): Int =
        when (fieldType) {
            STAMP, SIGNATURE, INITIALS -> ConditionalRule.SIGNED.labelRes
            CHECKMARK -> ConditionalRule.CHECKED.labelRes
            TEXT, FORMULA, DATE -> ConditionalRule.FILL_IN.labelRes
            DROPDOWN, RADIOGROUP -> ConditionalRule.DROPDOWN_IS.labelRes
            ATTACHMENT -> ConditionalRule.UPLOADED.labelRes
            else -> throw IllegalArgumentException("Not supported field type: $fieldType")
        }

    /**
     * Enabling is refused with a message when the current role has no other fields to depend on.
     * Disabling clears the chosen dependency, hides the value slot and restores the plain required
     * wording.
     */
    private fun updateConditionEnabled(isChecked: Boolean) {
        val dependedFields = getDependencyOptions()

        if (isChecked && dependedFields.isEmpty()) {
            showMessage(Text2.StringRes(R.string.conditional_field_error_no_available_field))
            viewBinding.conditionalSetting.setConditionEnabled(false)
        } else {
            viewBinding.conditionalSetting.setConditionEnabled(isChecked)
            if (isChecked) {
                viewBinding.toggle.setText(R.string.required_conditional_filed)
            } else {
                dependencyField = null
                viewBinding.conditionalSetting.dependencyFieldName = null
                updateConditionForType(null)
                viewBinding.toggle.setText(R.string.required)
            }
        }
    }

    /**
     * The view model's modified flag decides the path. When it is set, the role is applied
     * directly. Otherwise the user confirms through the prefill removal dialog, and markChanged
     * then sets the flag.
     */
    private fun onRoleSelectByAction(role: EditorRole) {
        if (viewModel.isModified()) {
            applyRoleSelection(role)
        } else {
            confirmRoleSwitch(role)
        }
    }

    /**
     * Replaces the widget state that the role getters read at save time and lets subclasses react.
     * It then always turns the condition off, since dependency options are looked up per role.
     */
    private fun applyRoleSelection(newRole: EditorRole) {
        roleSelectorBinding?.roleSelectorWidget?.run {
            state = RoleSelectorWidget.RoleWidgetState(
                roleId = newRole.id,
                name = newRole.name,
                iconColor = ColorValue.Res(RoleBadgeColor.of(newRole.color)),
                roleColorIndex = newRole.color,
            )
        }
        onFieldApplied(newRole)
        updateConditionEnabled(isChecked = false)
    }

    /**
     * Only dropdown and radio group dependencies need a concrete option to compare against, so
     * only they show the value slot; null hides it.
     */
    private fun updateConditionForType(fieldType: FieldKind?) {
        val isConditionWithValue = when (fieldType) {
            DROPDOWN, RADIOGROUP -> true
            else -> false
        }

        viewBinding.conditionalSetting.setConditionWithValue(isConditionWithValue)
    }

    /**
     * Set when a field is picked in the field sheet or restored from fieldArgs, and null after the
     * condition is turned off. Its type and options drive the rule and value sheets.
     */
    private var dependencyField: MasterFieldData? = null
    /**
     * Lists the dependency's option names. It throws when no dependency is set or the dependency
     * has no options.
     */
    override fun onValueClick() {
        dependencyField?.options?.run {
            val items = map { DefaultAction(SheetAction2(icon = -1, title = Text2.Literal(it.name))) }
            showActionSheet(KEY_DEPENDENCY_VALUE, R.string.field_setting_dependency_select_option_title, items)
        } ?: throw IllegalArgumentException("Radio or Dropdown fields cannot be saved without data. Check your setup")
    }

    /**
     * A dependency field must be chosen first. The sheet offers the positive and negative rule for
     * its type, and the chosen label returns under KEY_RULE.
     */
    override fun onRuleClick() {
        if (viewBinding.conditionalSetting.dependencyFieldName.isNullOrBlank()) {
            showMessage(Text2.StringRes(R.string.conditional_field_error_need_to_select_field))
        } else {
            val items = when (dependencyField?.type) {
                STAMP, SIGNATURE, INITIALS -> listOf(ConditionalRule.SIGNED, ConditionalRule.NOT_SIGNED)
                CHECKMARK -> listOf(ConditionalRule.CHECKED, ConditionalRule.NOT_CHECKED)
                TEXT, FORMULA, DATE -> listOf(ConditionalRule.FILL_IN, ConditionalRule.NOT_FILL_IN)
                RADIOGROUP, DROPDOWN -> listOf(ConditionalRule.DROPDOWN_IS, ConditionalRule.DROPDOWN_IS_NOT)
                ATTACHMENT -> listOf(ConditionalRule.UPLOADED, ConditionalRule.NOT_UPLOADED)
                else -> throw IllegalArgumentException("Unknown field type: ${dependencyField?.type}")
            }.map { DefaultAction(SheetAction2(icon = -1, title = Text2.StringRes(it.labelRes))) }

            showActionSheet(KEY_RULE, R.string.field_setting_dependency_select_rule_title, items)
        }
    }

    /**
     * Offers every other field of the selected role, each with the icon for its resolved kind; the
     * picked name returns under KEY_FIELD.
     */
    override fun onFieldClick() {
        val items = getDependencyOptions().map {
            DefaultAction(
                SheetAction2(icon = getFieldIconRes(resolveFieldType(it)), title = Text2.Literal(it.instrument.name)),
            )
        }
        showActionSheet(KEY_FIELD, R.string.field_setting_dependency_select_field_title, items)
    }

    /**
     * Matches the shown text against each rule's localized label, so it relies on the labels being
     * distinct. For example, the CHECKED label gives isTrue and the DROPDOWN_IS_NOT label gives
     * not; null or unmatched text gives null.
     */
    private fun parseOperator(text: String?): ConditionalFieldDependencyOperator? =
        when (ConditionalRule.entries.find { requireContext().getString(it.labelRes) == text }) {
            ConditionalRule.SIGNED, ConditionalRule.CHECKED, ConditionalRule.FILL_IN, ConditionalRule.UPLOADED -> ConditionalFieldDependencyOperator.isTrue
            ConditionalRule.DROPDOWN_IS -> ConditionalFieldDependencyOperator.equals
            ConditionalRule.DROPDOWN_IS_NOT, ConditionalRule.NOT_SIGNED, ConditionalRule.NOT_CHECKED, ConditionalRule.NOT_FILL_IN, ConditionalRule.NOT_UPLOADED -> ConditionalFieldDependencyOperator.not
            else -> null
        }

    /**
     * Each role getter prefers the widget's current state and falls back to fieldArgs when the
     * widget or its state is absent.
     */
    private fun getSelectedRoleName() = roleSelectorBinding?.roleSelectorWidget?.state?.name ?: fieldArgs.roleName

    protected fun getSelectedRoleKey() = roleSelectorBinding?.roleSelectorWidget?.state?.roleId ?: fieldArgs.roleId

    private fun getSelectedRoleId(): Int = roleSelectorBinding?.roleSelectorWidget?.state?.roleColorIndex ?: fieldArgs.roleColorIndex

    /**
     * Text of the unique name input, trimmed, and empty when the input has no text.
     */
    private fun getTrimmedLabelText() = viewBinding.nameInput.text?.trim()?.toString() ?: ""

    /**
     * Covers every FieldKind without an else branch, like the hint mapping in setupLabeledInput.
     */
    private fun getFieldIconRes(kind: FieldKind): Int = when (kind) {
        STAMP -> R.drawable.ic_stamp_v2
        SIGNATURE -> R.drawable.ic_signature_v2
        INITIALS -> R.drawable.ic_initials_v2
        CHECKMARK -> R.drawable.ic_check_v2
        TEXT -> R.drawable.ic_text_v2
        FORMULA -> R.drawable.ic_calculated_v2
        DATE -> R.drawable.ic_calendar
        RADIOGROUP -> R.drawable.ic_radiobutton_v2
        DROPDOWN -> R.drawable.ic_dropdown_v2
        ATTACHMENT -> R.drawable.ic_attachment_v2
    }

    private fun isRequired() = viewBinding.toggle.isChecked()

    /**
     * The role sheet is created with KEY_ROLE, which is the key the role listener in onViewCreated
     * is registered under.
     */
    private fun showRoleSelectorSheet(items: List<SheetItem>) {
        ItemPickerSheet.create(
            title = KEY_ROLE,
            label = Text2.StringRes(R.string.filed_preferences_role_selector_title),
            items = items,
        ).show(
            childFragmentManager,
            "roleSelectorActionSheet",
        )
    }

    /**
     * requestKey is passed both as the sheet's title argument and as its fragment tag. The
     * listeners in onViewCreated are registered under the same keys.
     */
    private fun showActionSheet(requestKey: String, header: Int, items: List<SheetItem>) {
        ItemPickerSheet.create(
            title = requestKey,
            label = Text2.StringRes(header),
            items = items,
        ).show(
            childFragmentManager,
            requestKey,
        )
    }

    /**
     * Only the positive button applies the role; any other answer leaves the current role
     * unchanged.
     */
    private fun confirmRoleSwitch(role: EditorRole) {
        observeLiveData(showPrefillRemovalDialog()) {
            when (it) {
                DialogButton.POSITIVE -> {
                    viewModel.markChanged()
                    applyRoleSelection(role)
                }

                else -> Unit
            }
        }
    }

    /**
     * Keys shared by the argument bundle, the result bundle and the picker sheets; callers use
     * createArguments and parseResult instead of the keys.
     */
    companion object {
        private const val KEY_FIELD = "6tgSF6gy"
        private const val KEY_RULE = "jknS7df"
        private const val KEY_DEPENDENCY_VALUE = "1dfDfd3"
        private const val KEY_ROLE = "nfvldfvfr"
        private const val KEY_FIELD_DATA = "516fghds"
        private const val KEY_EDITING_EXISTS_FIELD = "sd11-s1105431"
        private const val KEY_FIELD_REFERENCE = "as111kmscm"
        private const val KEY_FIELD_SETTINGS_RESULT = "76tguhasd2"

        /**
         * isEditingExistField is read back in finish to choose the shape of the result.
         */
        fun createArguments(field: FieldEditableData, isEditingExistField: Boolean): Bundle =
            bundleOf(KEY_FIELD_DATA to field, KEY_EDITING_EXISTS_FIELD to isEditingExistField)

        /**
         * Reads the bundle delivered with the settings result and throws if it holds no
         * FieldReference.
         */
        fun parseResult(args: Bundle): FieldReference =
            requireNotNull(args.getParcelable<FieldReference>(KEY_FIELD_REFERENCE))
    }
}
