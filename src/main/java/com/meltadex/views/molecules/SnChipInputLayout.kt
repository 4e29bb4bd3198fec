/*
 * Turns text typed into a field into chips in a chip container, with an optional regex check and
 * with error and helper texts. Text reaches validateInput either from the keyboard action or from
 * an edit that contains a space. Accepted text goes through addChipAndClear to addChip, which adds
 * the chip and notifies the item listener. Helper and error texts share one spot: the helper shows
 * only while the error is blank, and any edit blanks the error.
 */
package com.meltadex.views.molecules

import android.content.Context
import android.graphics.Typeface
import android.text.Editable
import android.text.InputType
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout.SHOW_DIVIDER_MIDDLE
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.children
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.ViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import com.google.android.material.chip.Chip
import com.google.android.material.textfield.TextInputEditText
import com.meltadex.views.R
import com.meltadex.views.databinding.ViewChipInputLayoutBinding
import app.navigation.Text2 as Text
import app.navigation.resolve
import utils.getDrawable
import utils.getString
import utils.observeEditable
import utils.setOnEditorActionListener
import java.util.regex.Pattern

class SnChipInputLayout @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    private val viewBindingDelegate: ViewBindingProperty<SnChipInputLayout, ViewChipInputLayoutBinding> =
        LazyViewBindingProperty(
            emptyVbCallback(),
            ViewChipInputLayoutBinding::bind
        )

    private val viewBinding: ViewChipInputLayoutBinding by viewBindingDelegate

    var validationPattern: Pattern? = null
    private var onItemChangedListener: ChipItemChangedListener? = null

    /**
     * Builds a fresh list on each read from the chip container's children, in view order, casting
     * each child to Chip.
     */
    val items: List<String>
        get() = viewBinding.chipGroup.children.map { entry -> (entry as Chip).text.toString() }.toList()

    var label: String = ""
        set(labelText) {
            field = labelText
            viewBinding.textInputLayout.hint = field
        }

    var placeholderText: String = ""
        set(labelText) {
            field = labelText
            viewBinding.textInputLayout.placeholderText = field
        }

    /**
     * Defaults to 1; assigning the value it already holds returns at once without changes.
     */
    var inputAs: Int = InputType.TYPE_CLASS_TEXT
        set(castTo) {
            // Assigning the current value again is ignored
            if (field == castTo) return
            field = castTo
            // The text class bit is ORed back in, so any assigned value keeps TYPE_CLASS_TEXT. The
            // typeface is reset because a password input type switches the field to a monospace
            // face.
            viewBinding.textInputLayout.editText?.inputType = field or InputType.TYPE_CLASS_TEXT
            viewBinding.textInputLayout.editText?.typeface = Typeface.DEFAULT
        }

    var helperText = ""
        set(value) {
            field = value
            viewBinding.helperTextView.text = helperText
        }

    /**
     * Held until a check fails; assigning it shows nothing by itself.
     */
    var errorText = ""

    init {
        View.inflate(context, R.layout.view_chip_input_layout, this)

        val attributes = context.obtainStyledAttributes(attrs, R.styleable.chipInputLayout, 0, 0)
        label = attributes.getString(R.styleable.chipInputLayout_label) ?: ""
        placeholderText = attributes.getString(R.styleable.chipInputLayout_placeholder) ?: ""
        setDivider(
            attributes.getResourceId(
                R.styleable.chipInputLayout_divider,
                R.drawable.defaultDivider
            ), SHOW_DIVIDER_MIDDLE
        )
        inputAs = attributes.getResourceId(R.styleable.chipInputLayout_inputAs, InputType.TYPE_CLASS_TEXT)
        errorText = attributes.getString(R.styleable.chipInputLayout_errorText) ?: ""
        helperText = attributes.getString(R.styleable.chipInputLayout_helperText) ?: ""

        attributes.recycle()

        // On a keyboard action, text longer than one character is checked and may become a chip,
        // while a single character stays in place. The handler returns true whenever text exists,
        // consuming the action even when no chip is added.
        viewBinding.textInputLayout.editText.setOnEditorActionListener { view ->
            val editable = (view as TextInputEditText).text ?: return@setOnEditorActionListener false
            val text = editable.toString()

            if (text.isNotEmpty() && text.length > 1) {
                validateInput(text, editable)
            }
            true
        }

        // Any edit first blanks a shown error. Text of two or more characters that holds a space
        // is then checked, so typing "ab " yields the chip "ab".
        viewBinding.textInputLayout.editText.observeEditable { editable ->
            if (viewBinding.errorTextView.text.isNotBlank()) {
                viewBinding.errorTextView.text = ""
            }

            val text = editable.toString()

            if (text.isNotEmpty() && text.contains(" ") && text.length > 1) {
                validateInput(text, editable)
            }
        }

        // The helper is visible only while the error text is null or blank.
        viewBinding.errorTextView.addTextChangedListener(object:  TextWatcher{
            override fun afterTextChanged(editable: Editable?) {
            }

            override fun beforeTextChanged(charSequence: CharSequence?, start: Int, count: Int, after: Int) {
            }

            override fun onTextChanged(charSequence: CharSequence?, start: Int, before: Int, count: Int) {
                viewBinding.helperTextView.visibility = if (charSequence.isNullOrBlank()) View.VISIBLE else View.GONE
            }
        })
    }

    private fun validateInput(text: String, editable: Editable) {
        // Trimming drops the space that triggered the check, so " ab " gives "ab"; text that trims
        // to nothing is only cleared.
        val inputted = text.trim()
        // Whitespace alone makes no chip; the field is only cleared.
        if (inputted.isEmpty()) {
            editable.clear()
            return
        }

        // With no pattern, every non-blank entry becomes a chip. With a pattern, a failed match
        // shows errorText and leaves the typed text in place for editing.
        validationPattern?.let {
            if (it.matcher(inputted).matches()) addChipAndClear(inputted, editable)
            else viewBinding.errorTextView.text = errorText
        } ?: addChipAndClear(inputted, editable)
    }

    /**
     * Trims each item. With skipValidation, items are added unchecked. Otherwise an item is added
     * only when a pattern is set and matches; the first item that fails sets the error and stops
     * the loop, keeping the chips added before it.
     */
    fun addChips(chips: List<String>, skipValidation: Boolean = true) {
        for (item in chips) {
            val trimmedChipText = item.trim()

            if (skipValidation) {
                addChip(trimmedChipText)
            } else {
                val matches = validationPattern?.matcher(trimmedChipText)?.matches() == true

                if (validationPattern != null && matches) {
                    addChip(trimmedChipText)
                } else {
                    viewBinding.errorTextView.text = errorText
                    break
                }
            }
        }
    }

    private fun addChip(text: String) {
        // Each chip gets a generated id, and its close icon removes that same chip and reports the
        // chip's text to the listener.
        val chip = Chip(context)
        chip.id = ViewCompat.generateViewId()
        chip.text = text
        chip.isCloseIconVisible = true

        chip.setOnCloseIconClickListener {
            viewBinding.chipGroup.removeView(chip)
            onItemChangedListener?.onItemRemoved((it as Chip).text.toString())
        }

        viewBinding.chipGroup.addView(chip)

        // The listener hears every addition, whether it comes from typing or from addChips.
        onItemChangedListener?.onItemAdded(text)
    }

    private fun addChipAndClear(chipText: String, editText: Editable) {
        addChip(chipText)
        editText.clear()
    }

    fun setDivider(dividerId: Int, dividerSetting: Int) {
        // With SHOW_DIVIDER_MIDDLE, the init default, dividers appear only between chips.
        viewBinding.chipGroup.setShowDivider(dividerSetting)
        viewBinding.chipGroup.setDividerDrawable(getDrawable(context, dividerId))
    }

    fun setOnItemChangedListener(listener: ChipItemChangedListener) {
        onItemChangedListener = listener
    }

    fun setErrorText(@StringRes errorId: Int) {
        // Only stores the text for the next failed check, unlike the Text overload below.
        errorText = getString(errorId)
    }

    fun setErrorText(errorId: Text) {
        // Writes straight to the error view, so the message shows at once and hides the helper;
        // errorText is left unchanged.
        viewBinding.errorTextView.text = errorId.resolve(context)
    }

    fun setHelperText(@StringRes helperId: Int) {
        helperText = getString(helperId)
    }

    fun setLabel(@StringRes labelId: Int) {
        label = getString(labelId)
    }

    fun setPlaceholderText(@StringRes textId: Int) {
        placeholderText = getString(textId)
    }

    interface ChipItemChangedListener {
        fun onItemAdded(item: String)
        fun onItemRemoved(item: String)
    }
}
