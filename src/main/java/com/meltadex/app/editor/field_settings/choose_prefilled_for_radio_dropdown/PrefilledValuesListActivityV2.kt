/*
 * Shows a list of options passed in the launching intent and lets the user pick one, or type a
 * custom value when the caller allows it. The chosen option is returned as the result when back is
 * pressed. The launcher helpers pack the intent extras, and onCreate works out the starting
 * selection from the prefilled value. Each click or edit replaces the single selected field, then
 * redraws the list and the custom checkbox.
 */
package com.meltadex.app.editor.field_settings.choose_prefilled_for_radio_dropdown

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.core.view.isVisible
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.OptionsBinding as ActivityPrefilledValuesListV2Binding
import app.ui.binding.CustomOptionBinding
import com.meltadex.app_core.mvvm.BaseActivity
import app.fields.SelectableOption
import app.prefilled.ui.SelectablePrefilledAdapter
import app.util2.ActivityUtils
import util.observeText
import app.util2.setUpRecyclerView

class PrefilledValuesListActivityV2 : BaseActivity(R.layout.activity_prefilled_values_list_v2) {

	// Holds the custom option value outside of any activity instance.
	object PendingLinkStore {
		/**
		 * Starts as the bare custom option; each custom edit or unmatched prefilled value
		 * overwrites it, and it fills the custom input when the screen next opens.
		 */
		var selected: SelectableOption? = SelectableOption.customOption
	}

	companion object Launcher {

		fun startForResult(
			activity: Activity,
			prefilledValue: String?,
			items: List<SelectableOption>,
			isCustomOption: Boolean
		) = activity.startActivityForResult(
			createIntent(activity, prefilledValue, isCustomOption, items),
			CODE
		)

		fun startFromFragment(
			fragment: Fragment,
			prefilledValue: String?,
			items: List<SelectableOption>,
			isCustomOption: Boolean
		) = fragment.startActivityForResult(
			createIntent(fragment.requireContext(), prefilledValue, isCustomOption, items),
			CODE
		)

		private fun createIntent(
			context: Context,
			prefilledValue: String?,
			isCustomOption: Boolean,
			items: List<SelectableOption>
		): Intent = Intent(context, PrefilledValuesListActivityV2::class.java)
			.putExtra(PREFILLED_VALUE_KEY, prefilledValue)
			.putExtra(CUSTOM_OPTION_KEY, isCustomOption)
			.putParcelableArrayListExtra(ITEMS_TO_PREFILLED_KEY, ArrayList(items))
	}

	private val viewBinding: ActivityPrefilledValuesListV2Binding by viewBinding(ActivityPrefilledValuesListV2Binding::bind)
	private val items: List<SelectableOption> by lazy {
		intent.getParcelableArrayListExtra<SelectableOption>(ITEMS_TO_PREFILLED_KEY).orEmpty()
	}
	private val prefilledValue: String? by lazy { intent.getStringExtra(PREFILLED_VALUE_KEY) }
	private val isCustomOption: Boolean by lazy { intent.getBooleanExtra(CUSTOM_OPTION_KEY, false) }

	/**
	 * The adapter reads the selection through this lambda on each redraw, so it sees later changes
	 * to selected without being rebuilt.
	 */
	private val adapter = SelectablePrefilledAdapter { selected }
		.also { it.onItemClick = { option ->
			selected = option
			updateSelection()
		} }

	private var selected: SelectableOption? = null

	override fun onCreate(savedInstanceState: Bundle?) {
		super.onCreate(savedInstanceState)
		setTitle(R.string.choose_an_option)
		// A prefilled value that matches an item name selects that item: "Red" with a "Red" item
		// picks it, while "Blue" with no match becomes a custom option named "Blue".
		selected = items.firstOrNull { it.name == prefilledValue }
			?: defaultOption
		setUpViews()
		addBackPressCallback {
			// The result reuses the launching intent, so the caller gets back its own extras plus
			// the selection.
			ActivityUtils.setResultAndFinish(
				this,
				Activity.RESULT_OK,
				intent.putExtra(SELECTED_PREFILLED_KEY, selected)
			)
		}
	}

	private fun setUpViews() {
		viewBinding.options.setUpRecyclerView(adapter)
		with(adapter) {
			// The qualifier is needed because inside with(adapter) a bare items would be the
			// adapter's own list.
			adapter.items = this@PrefilledValuesListActivityV2.items
			viewBinding.customOption.root.isVisible = isCustomOption
			updateSelection()
		}
		if (isCustomOption)
			with(viewBinding.customOption) {
				// The text is set before the listener is attached, so this first fill does not
				// replace the selection from onCreate.
				input.setText(PendingLinkStore.selected?.name)
				input.observeText {
					selected = SelectableOption.customOption.copy(name = it)
					PendingLinkStore.selected = selected
					updateSelection()
				}
			}
	}

	private val defaultOption: SelectableOption? get() = when {
		// A blank or missing prefilled value falls back to the none option and leaves the stored
		// custom value as it was.
		prefilledValue.isNullOrBlank() -> SelectableOption.noneOption
		else -> {
			PendingLinkStore.selected = SelectableOption("CUSTOM_DEFINED_ID", prefilledValue.orEmpty())
			PendingLinkStore.selected
		}
	}

	private fun updateSelection() {
		// The checkbox is ticked only when the selection is a custom one; a null selection clears
		// it.
		viewBinding.customOption.checkBox.isChecked = selected?.isCustomDefined ?: false
		adapter.notifyDataSetChanged()
	}
}

private const val SELECTED_PREFILLED_KEY = "SELECTED_PREFILLED_KEY"
private const val PREFILLED_VALUE_KEY = "PREFILLED_VALUE_KEY"
private const val CUSTOM_OPTION_KEY = "CUSTOM_OPTION_KEY"
private const val ITEMS_TO_PREFILLED_KEY = "ITEMS_TO_PREFILLED_KEY"
private const val CODE = 549

// Names of the custom option row's views as this screen uses them.
private val CustomOptionBinding.input get() = etCustomOptionName
private val CustomOptionBinding.checkBox get() = chCustomOption
