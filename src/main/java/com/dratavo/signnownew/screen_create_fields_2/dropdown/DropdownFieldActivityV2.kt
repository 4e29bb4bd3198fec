/*
 * Lets the user build a dropdown field from three inputs: a list of options, a required switch and
 * a name field, with changes written back through updateFieldData. The option selector view holds
 * the editable options, and after each add, rename or remove its values are copied into
 * fieldData.options. Submitting, or tapping the name field, routes onward with the selector's
 * options preceded by an empty option. A RESULT_OK for request code 549 sets a prefilled value and
 * locks the name field. onError either offers to leave the screen or unlocks that field again
 * before passing the error to the base class.
 */
package com.dratavo.signnownew.screen_create_fields_2.dropdown

import android.app.Activity
import android.content.Intent
import android.view.View
import android.widget.EditText
import android.widget.TextView
import com.dratavo.signnownew.mvvm.routing.CreationFieldRoute
import com.dratavo.signnownew.screen_create_fields_2.base.CreationFieldException
import com.dratavo.signnownew.screen_create_fields_2.choose_prefilled_for_radio_dropdown.PrefilledValuesListActivityV2
import com.dratavo.signnownew.screen_create_fields_2.ui_view.SnOptionSelectorView
import com.meltadex.android.R
import com.meltadex.views.custom.SnSwitch
import dg.ViewIds
import et.KoinContext
import ig.ViewModelFactory
import km.hideKeyboard
import km.setFont
import km.setOnTextClickListener
import lt.ViewModelResolver
import n9.BaseCreationFieldActivity
import n9.FieldScreenInjector
import n9.SelectOption
import pe.setEditable
import st.ParametersFactory
import java.util.UUID

class DropdownFieldActivityV2 : BaseCreationFieldActivity<DropdownFieldActivityViewModel>() {

    /**
     * Resolved lazily from the Koin scope for scopeId, with openMode passed as its parameter, so
     * it is created on first access through viewModel.
     */
    private val dropdownViewModel: DropdownFieldActivityViewModel by lazy {
        ViewModelResolver.getViewModel(
            ViewModelFactory.getScope(KoinContext.getKoin(this), scopeId),
            this,
            DropdownFieldActivityViewModel::class,
            null
        ) { ParametersFactory.create(openMode) }
    }

    override val layoutResId: Int = R.layout.activity_dropdown_field_v2

    override val viewModel: DropdownFieldActivityViewModel
        get() = dropdownViewModel

    companion object {
        /**
         * The open mode travels in the "OPEN_MODE" extra and also supplies the request code, so
         * the caller can tell which result belongs to this screen.
         */
        fun start(activity: Activity, openMode: BaseCreationFieldActivity.OpenMode) {
            activity.startActivityForResult(
                Intent(activity, DropdownFieldActivityV2::class.java).putExtra("OPEN_MODE", openMode),
                openMode.requestCode()
            )
        }
    }

    override fun setupScreen() {
        super.setupScreen()

        FieldScreenInjector.inject(this)

        setupOptions()
        setupSwitch()
        setupTextField()
    }

    private fun setupSwitch() {
        val switch = findViewById<SnSwitch>(ViewIds.switchRequired)

        switch.isChecked = fieldData.isRequired

        switch.setOnCheckedChangeListener { _, isChecked ->
            updateFieldData(fieldData.copy(isRequired = isChecked))
        }

        findViewById<TextView>(ViewIds.tvRequired).setFont(R.font.roboto_medium)
    }

    private fun setupOptions() {
        // Each stored option string gets a fresh random UUID as its id, so ids differ on every
        // opening; a null options list gives an empty selector.
        val options = fieldData.options
            ?.map { SelectOption(it, UUID.randomUUID().toString()) }
            .orEmpty()

        val snOptionSelector = findViewById<SnOptionSelectorView>(ViewIds.snOptionSelector)

        snOptionSelector.items = options

        snOptionSelector.setOnAddOptionClicked {
            showAddOption(supportFragmentManager, { option ->
                hideKeyboard(currentFocus)
                snOptionSelector.addItem(SelectOption(option, UUID.randomUUID().toString()))
                // Keeps fieldData.options in step with the selector after an add; renames and
                // removals below do the same.
                applyItemsValues()
            })
        }

        snOptionSelector.setOnOptionClick { option, index ->
            openEditOptionDialog(supportFragmentManager, { newName ->
                hideKeyboard(currentFocus)
                // The rename is applied by the index captured at click time, so the selector's
                // list must not have shifted while the dialog was open.
                snOptionSelector.updateItemValue(index, newName)
                applyItemsValues()
            }, option.name)
        }

        snOptionSelector.setOnOptionRemoved {
            applyItemsValues()
        }
    }

    private fun setupTextField() {
        findViewById<View>(ViewIds.btnSubmit).setOnClickListener {
            onSubmitClicked()
        }

        findViewById<EditText>(ViewIds.etFieldName).apply {
            // Fills the name field from defaultValue; setupTextField runs again after a prefilled
            // pick, which refreshes this text and sets these click listeners anew.
            setText(fieldData.defaultValue)
            setFont(R.font.roboto_medium)
            setOnTextClickListener {
                onTextFieldClicked()
            }
        }
    }

    private fun onSubmitClicked() {
        routeWithValues()
    }

    /**
     * Tapping the name field takes the same route as submitting.
     */
    private fun onTextFieldClicked() {
        routeWithValues()
    }

    /**
     * Builds the route from the current view state: the option list always starts with
     * SelectOption.empty() followed by the selector's items, so items [A, B] are routed as [empty,
     * A, B]. The name comes from the EditText and the required flag from fieldData.
     */
    private fun routeWithValues() {
        val emptyOption = SelectOption.empty()

        val options = mutableListOf<SelectOption>()
        options.add(emptyOption)
        val snOptionSelector = findViewById<SnOptionSelectorView>(ViewIds.snOptionSelector)
        options.addAll(snOptionSelector.items)

        val name = findViewById<EditText>(ViewIds.etFieldName).text.toString()

        routeTo(CreationFieldRoute(name, options, fieldData.isRequired))
    }

    private fun applyItemsValues() {
        val snOptionSelector = findViewById<SnOptionSelectorView>(ViewIds.snOptionSelector)

        // itemsValues replaces the whole options list, so the stored order follows the selector.
        updateFieldData(fieldData.copy(options = snOptionSelector.itemsValues))
    }

    override fun onError(throwable: Throwable) {
        // Missing dropdown options show a yes/no dialog whose positive button leaves via goBack,
        // and super.onError is not called in this branch.
        if (throwable == CreationFieldException.DropdownOptionsCountValidationException) {
            show(
                R.string.missing_drop_down_options,
                R.string.missing_drop_down_options_msg,
                R.string.yes,
                R.string.no,
                onPosBtnClick = { goBack() }
            )
        } else if (throwable == CreationFieldException.PrefilledDropdownValidationException || throwable == CreationFieldException.PrefilledDataLengthException) {
            // Prefilled validation errors unlock the name field, which a prefilled pick locks,
            // before the base class handles the error.
            with(findViewById<EditText>(ViewIds.etFieldName)) {
                setEditable(this, true)
            }

            super.onError(throwable)
        } else {
            super.onError(throwable)
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        when (resultCode) {
            Activity.RESULT_OK -> {
                when (requestCode) {
                    // The name field is locked and the returned option becomes
                    // fieldData.prefilled; a missing or empty option sets prefilled to null.
                    549 -> {
                        val etFieldName = findViewById<EditText>(ViewIds.etFieldName)
                        setEditable(etFieldName, false)

                        val selectedPrefilledValue: SelectOption? =
                            intent?.getParcelableExtra("SELECTED_PREFILLED_KEY")

                        val prefilled = if (selectedPrefilledValue?.isEmpty == false) {
                            selectedPrefilledValue.name
                        } else {
                            null
                        }

                        updateFieldData(fieldData.copy(prefilled = prefilled))

                        setupTextField()
                    }
                }
            }
        }

        // Runs for every result, including the one handled above.
        super.onActivityResult(requestCode, resultCode, intent)
    }

    override fun onDestroy() {
        // Resets the shared PrefilledValueStore value to null when this screen is destroyed.
        PrefilledValuesListActivityV2.PrefilledValueStore.value = null
        super.onDestroy()
    }
}
