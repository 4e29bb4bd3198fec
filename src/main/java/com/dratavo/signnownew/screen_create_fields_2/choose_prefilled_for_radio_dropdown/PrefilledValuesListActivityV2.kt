/*
 * Lets the user pick a prefilled value from a list passed in the intent or, when customOption is
 * set, type a custom one. The current choice lives in selectedValue. The adapter reads it through
 * its lambda, and both item taps and text edits change it and then call updateCheckBox. On back or
 * home, the choice is returned with RESULT_OK. PrefilledValueStore is a single shared object that
 * keeps the custom value between launches of the screen.
 */
package com.dratavo.signnownew.screen_create_fields_2.choose_prefilled_for_radio_dropdown

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import androidx.recyclerview.widget.RecyclerView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import km.finishWithResult
import km.setOnTextChanged
import km.setVisible
import km.setupRecycler
import n9.PrefilledValue
import u9.PrefilledValuesAdapter

class PrefilledValuesListActivityV2 : BaseActivity() {

    companion object {

        fun start(
            activity: Activity,
            prefilledValue: String?,
            items: List<PrefilledValue>,
            customOption: Boolean
        ) {
            val intent = Intent(activity, PrefilledValuesListActivityV2::class.java)
                .putExtra("PREFILLED_VALUE_KEY", prefilledValue)
                .putExtra("CUSTOM_OPTION_KEY", customOption)
                .putParcelableArrayListExtra("ITEMS_TO_PREFILLED_KEY", ArrayList(items))
            // The caller must match request code 549 when reading the result.
            activity.startActivityForResult(intent, 549)
        }
    }

    // Keeps the custom value across openings of this screen.
    object PrefilledValueStore {

        /**
         * Starts as PrefilledValue.empty() rather than null.
         */
        private var current: PrefilledValue? = PrefilledValue.empty()

        var value: PrefilledValue?
            get() = current
            set(newValue) {
                current = newValue
            }
    }

    override val layoutResId: Int
        get() = R.layout.activity_prefilled_values_list_v2

    private var selectedValue: PrefilledValue? = null

    private val items: List<PrefilledValue> by lazy {
        intent.getParcelableArrayListExtra<PrefilledValue>("ITEMS_TO_PREFILLED_KEY").orEmpty()
    }

    private val prefilledValue: String? by lazy {
        intent.getStringExtra("PREFILLED_VALUE_KEY")
    }

    private val customOption: Boolean by lazy {
        intent.getBooleanExtra("CUSTOM_OPTION_KEY", false)
    }

    /**
     * Created before onCreate. The lambda reads selectedValue each time it is called, so the
     * adapter sees later changes.
     */
    private val adapter: PrefilledValuesAdapter = PrefilledValuesAdapter { selectedValue }.apply {
        setOnItemSelected {
            selectedValue = it
            updateCheckBox()
        }
    }

    private fun createDefaultValue(): PrefilledValue? {
        return if (prefilledValue.isNullOrBlank()) {
            PrefilledValue.createDefault()
        } else {
            // A non-blank value that matches no list item is treated as custom. It is stored with
            // "CUSTOM_DEFINED_ID" so it survives, and it becomes the selection.
            PrefilledValueStore.value = PrefilledValue(prefilledValue, "CUSTOM_DEFINED_ID")
            PrefilledValueStore.value
        }
    }

    private fun setupViews() {
        findViewById<RecyclerView>(ViewIds.prefilledValuesList).setupRecycler(adapter)
        adapter.setItems(items)

        findViewById<View>(ViewIds.customOptionLayout).setVisible(customOption)
        updateCheckBox()

        if (customOption) {
            findViewById<EditText>(ViewIds.customValueInput).run {
                // Restores the last custom text, whether it came from a stored prefilled value or
                // from earlier typing.
                setText(PrefilledValueStore.value?.name)
            }

            // The listener is registered after setText, so restoring the text does not replace
            // selectedValue.
            findViewById<EditText>(ViewIds.customValueInput).setOnTextChanged {
                // Each edit makes the typed text the selection and replaces any picked list item.
                selectedValue = PrefilledValue.empty().copy(name = it)
                PrefilledValueStore.value = selectedValue
                updateCheckBox()
            }
        }
    }

    private fun updateCheckBox() {
        // A null selection leaves the checkbox unchecked.
        findViewById<CheckBox>(ViewIds.customValueCheckBox).isChecked = selectedValue?.isCustom() ?: false
        adapter.notifyDataSetChanged()
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every item, so all menu items are consumed.
        return true
    }

    override fun onBackPressed() {
        // Adds the selection to the launching intent and returns that intent, so its original
        // extras go back too.
        finishWithResult(Activity.RESULT_OK, intent.putExtra("SELECTED_PREFILLED_KEY", selectedValue))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // An exact name match wins. For example, with items "A" and "B", a prefilled value of "B"
        // selects item B, while "Z" becomes a custom entry.
        selectedValue = items.find { it.name == prefilledValue } ?: createDefaultValue()
        // Runs after the selection is set, so updateCheckBox and the adapter draw it.
        setupViews()
    }
}
