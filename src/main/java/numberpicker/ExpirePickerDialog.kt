package numberpicker

import android.app.Dialog
import android.os.Bundle
import android.widget.NumberPicker
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.DialogFragment

/**
 * Asks for a number of days between the "min_value" and "max_value" arguments, under the
 * "title" string resource. OK reports the picker, the chosen value and the value it started at.
 */
class ExpirePickerDialog : DialogFragment() {

    private var onValueSelected: ((NumberPicker, Int, Int) -> Unit)? = null

    fun setOnValueSelected(listener: (NumberPicker, Int, Int) -> Unit) {
        onValueSelected = listener
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val args = requireArguments()
        val picker = NumberPicker(requireContext()).apply {
            minValue = args.getInt("min_value")
            maxValue = args.getInt("max_value")
            value = minValue
        }
        val initialValue = picker.value
        val builder = AlertDialog.Builder(requireContext())
            .setView(picker)
            .setPositiveButton(android.R.string.ok) { _, _ ->
                onValueSelected?.invoke(picker, picker.value, initialValue)
            }
            .setNegativeButton(android.R.string.cancel, null)
        args.getInt("title").takeIf { it != 0 }?.let { builder.setTitle(it) }
        return builder.create()
    }
}
