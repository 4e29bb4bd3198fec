package dropdown

import android.app.Dialog
import android.os.Bundle
import androidx.appcompat.app.AlertDialog
import androidx.core.os.bundleOf
import androidx.fragment.app.DialogFragment
import androidx.fragment.app.setFragmentResult

/**
 * Lets the user pick one option of a dropdown field; the choice goes out as the fragment result
 * "DropSelectionRC".
 */
class DropdownSelectionDialog : DialogFragment() {

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val options = requireArguments().getStringArray(KEY_OPTIONS).orEmpty()
        return AlertDialog.Builder(requireContext())
            .setTitle(requireArguments().getString(KEY_TITLE))
            .setItems(options) { _, which ->
                setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to options[which]))
            }
            .create()
    }

    companion object {
        private const val REQUEST_KEY = "DropSelectionRC"
        private const val KEY_TITLE = "dropdown_title"
        private const val KEY_OPTIONS = "dropdown_options"
        private const val KEY_RESULT = "dropdown_selection"

        fun newInstance(title: String, options: List<String>): DropdownSelectionDialog =
            DropdownSelectionDialog().apply {
                arguments = bundleOf(KEY_TITLE to title, KEY_OPTIONS to options.toTypedArray())
            }

        /** The chosen option, or null when the result holds none. */
        fun parseResult(bundle: Bundle): String? = bundle.getString(KEY_RESULT)
    }
}
