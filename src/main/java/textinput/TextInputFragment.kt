package textinput

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import java.io.Serializable

/**
 * Full-screen text input for a text field. Done (the IME action) sends the text as the fragment
 * result "iuhjkasd11" and leaves the screen.
 */
class TextInputFragment : Fragment() {

    /** The input's options: hint and maximum length (0 for none). */
    class Config(val hint: String = "", val maxLength: Int = 0) : Serializable

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        val args = requireArguments()
        val config = args.getSerializable(KEY_CONFIG) as? Config ?: Config()
        return EditText(inflater.context).apply {
            setText(args.getString(KEY_TEXT).orEmpty())
            hint = config.hint
            if (config.maxLength > 0) {
                filters = arrayOf(android.text.InputFilter.LengthFilter(config.maxLength))
            }
            imeOptions = EditorInfo.IME_ACTION_DONE
            setSingleLine(false)
            setOnEditorActionListener { view, actionId, _ ->
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    setFragmentResult(REQUEST_KEY, bundleOf(KEY_RESULT to view.text.toString()))
                    parentFragmentManager.popBackStack()
                    true
                } else {
                    false
                }
            }
        }
    }

    companion object {
        private const val REQUEST_KEY = "iuhjkasd11"
        private const val KEY_TEXT = "text_input_text"
        private const val KEY_CONFIG = "text_input_config"
        private const val KEY_RESULT = "text_input_result"

        fun createArguments(text: String, config: Config): Bundle =
            bundleOf(KEY_TEXT to text, KEY_CONFIG to config)

        /** The entered text; empty when the result holds none. */
        fun parseResult(bundle: Bundle): String = bundle.getString(KEY_RESULT).orEmpty()
    }
}
