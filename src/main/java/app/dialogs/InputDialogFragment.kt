/*
 * Shows a text-entry dialog from an InputConfig: a title, an optional message and subtitle, a
 * configured input field and buttons. The primary button posts the field's text to
 * config.requestKey and dismisses, and it is enabled only while the text is not blank.
 * DialogResultUtils can later replace the field's text through setInputText.
 */
package app.dialogs

import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.fragment.app.setFragmentResult
import app.dialog3.InputConfig
import app.navigation.Text2
import app.navigation.resolve
import app.util2.getTextString
import app.util2.hide
import app.util2.setDialogAdjustResize
import app.util2.setFormattedText
import app.util2.setupPassword
import app.util2.show
import by.kirich1409.viewbindingdelegate.viewBinding
import com.example.app_dialogs.R
import com.example.app_dialogs.databinding.DialogInputBinding

class InputDialogFragment : BaseBindingDialog<InputConfig>(R.layout.dialog_input) {

    /**
     * Only a text input type with the password variation counts as a password type here, and it
     * takes the setupPassword path.
     */
    private fun isPasswordInputType(inputType: Int) =
        (inputType and (InputType.TYPE_MASK_CLASS or InputType.TYPE_MASK_VARIATION)) ==
            (InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD)

    private fun bindButtons(config: InputConfig) {
        binding.controls.run {
            // Sets the starting state from the initial value. The watcher that keeps it in sync is
            // added after the text is set, so it does not fire for that text. An initial value of
            // only spaces starts disabled.
            primaryBtnEnabled = config.initialValue.isNotBlank()
            setPrimaryBtnText(config.positiveBtnText)
            setPrimaryBtnOnClickListener {
                // The text is sent untrimmed, and an empty string is sent if the layout has no
                // EditText.
                val result = bundleOf("7ihudkuh" to (binding.input.editText?.getTextString() ?: ""))
                setFragmentResult(config.requestKey, result)
                dismiss()
            }
            setSecondaryBtnText(config.negativeBtnText)
            // Cancelling posts no result, so a listener on requestKey hears nothing.
            setSecondaryBtnOnClickListener {
                dismiss()
            }
            config.neutralBtnText?.let { text ->
                binding.btnNeutral.run {
                    show()
                    setText(text)
                    setOnClickListener {
                        // The neutral button calls the config's callback, if there is one, instead
                        // of posting a result.
                        config.neutralBtnCallback?.invoke()
                        dismiss()
                    }
                }
            }
        }
    }

    private fun bindInputField(config: InputConfig) {
        binding.input.run {
            setHint(config.hint)
            // The masked comparison ignores flags outside the class and variation bits, so a
            // password type with TYPE_TEXT_FLAG_NO_SUGGESTIONS still matches. A visible-password
            // or number type goes to the else branch and is applied as given.
            if (isPasswordInputType(config.inputType)) {
                editText?.setupPassword()
            } else {
                editText?.inputType = config.inputType
            }
            // Filters are set before the text, so the initial value also passes through them.
            editText?.filters = config.inputFilters.toTypedArray()
            editText?.setText(config.initialValue)
            // The cursor goes to the trimmed length: for "abc  " it lands at 3, just after c.
            val length = (editText?.getTextString() ?: "").trim().length
            editText?.setSelection(length)
            editText?.addTextChangedListener(object : TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    binding.controls.primaryBtnEnabled = !s.isNullOrBlank()
                }
            })
        }
        setDialogAdjustResize()
    }

    override fun initViews(config: InputConfig) {
        binding.title.text = config.title.resolve(requireContext())
        val message = config.message.resolve(requireContext())
        if (message.isNotBlank()) {
            binding.message.text = message
        } else {
            binding.message.hide()
        }
        val subTitle = config.subTitle.resolve(requireContext())
        if (subTitle.isNotBlank()) {
            binding.subTitle.text = subTitle
        } else {
            binding.subTitle.hide()
        }
        bindInputField(config)
        bindButtons(config)
    }

    /**
     * Reads the binding through requireView, so it throws if called before the view is created or
     * after it is destroyed.
     */
    fun setInputText(text: Text2) {
        with(binding) {
            inputEditText.setFormattedText(text)
            val len = inputEditText.length()
            // Puts the cursor at the end of the text the field now holds.
            inputEditText.setSelection(len)
        }
    }

    override fun onResume() {
        super.onResume()
        binding.input.editText?.requestFocus()
    }

    private val binding by viewBinding(InputBindingFactory())

    private class InputBindingFactory : Function1<Fragment, DialogInputBinding> {
        override fun invoke(fragment: Fragment): DialogInputBinding {
            return DialogInputBinding.bind(fragment.requireView())
        }
    }

    companion object
}
