package app.fields

import android.app.Activity
import android.content.Intent
import android.view.ViewGroup
import android.widget.TextView
import com.meltadex.android.R
import app.navigation.route.ChoosePrefilledValueRoute
import dalvotra.FieldEditableData

/**
 * Settings of a field with options (radio group, dropdown): besides the common settings, the
 * prefilled option, chosen in the options list (ChoosePrefilledValueRoute) and saved with the field.
 */
abstract class PrefilledOptionsFragment : FieldPreferencesFragment() {
    private var prefilled: String? = null
    private var prefilledRow: TextView? = null

    override fun setupViews(field: FieldEditableData) {
        super.setupViews(field)
        prefilled = field.prefilledText?.takeIf { it.isNotEmpty() }
        prefilledRow = TextView(requireContext()).apply {
            id = R.id.tv_prefilled_text
            setOnClickListener { routeTo(ChoosePrefilledValueRoute(prefilled, field.options, field.customDefinedOption)) }
        }
        (viewBinding.conditionalSetting.parent as ViewGroup).addView(prefilledRow)
        showPrefilled()
    }

    private fun showPrefilled() {
        prefilledRow?.text = prefilled ?: getString(R.string.choose_an_option)
    }

    @Deprecated("The options list answers through the activity result")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // The list hands back the chosen option under this key (PrefilledValuesListActivityV2); the none option has no name.
        val option = data?.getParcelableExtra<SelectableOption>("SELECTED_PREFILLED_KEY")
        if (resultCode == Activity.RESULT_OK && option != null) {
            prefilled = option.name.takeIf { it.isNotEmpty() }
            showPrefilled()
        } else {
            @Suppress("DEPRECATION")
            super.onActivityResult(requestCode, resultCode, data)
        }
    }

    /** The chosen option goes with the field as its prefilled text; none leaves it empty. */
    override fun saveField(editableData: FieldEditableData) {
        super.saveField(editableData.copy(prefilledText = prefilled.orEmpty()))
    }
}
