/*
 * Turns text typed into a trailing EditText into TextView chips, keeping the chip texts in the
 * chipsData list and reporting each change through onDataChangeListener. Styled attributes read
 * during construction configure the input field, and setting inputFieldAvailable creates it and
 * appends it as the last child, so chips are always inserted just before it. Text changes reach
 * InputTextChangedHandler through a watcher that is registered only while the view is attached.
 * The number of TextView children, with the field included, is written to the shared
 * IntHolder.value after every add and remove and is reset to 1 on detach; the field's focus
 * listener compares against it.
 */
package com.meltadex.app.view

import android.annotation.SuppressLint
import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.KeyEvent
import android.view.MotionEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import android.widget.Toast
import androidx.core.content.ContextCompat
import androidx.core.content.res.ResourcesCompat
import com.google.android.material.chip.ChipGroup
import com.meltadex.android.R
import com.meltadex.network.responses.user.User
import app.formula.TextChangeListener
import org.koin.core.component.KoinComponent
import org.koin.core.component.get
import app.session2.UserRepository
import app.signing.state.IntHolder
import styling.TextViewStyler
import util.getChildren
import util.getTextAsString
import app.util2.getTextString
import util.hideKeyboard
import util.isEmailAddress
import util.onEditorAction
import util.toggleKeyboard

class SnChipGroup : ChipGroup, KoinComponent {

    constructor(context: Context) : super(context) {
        applyAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(
            context: Context,
            attrs: AttributeSet?,
            defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        applyAttributes(context, attrs)
    }

    var onDataChangeListener: ((List<String>) -> Unit)? = null
    var onInputStartedListener: ((String, View?) -> Unit)? = null
    var enteredDataChecker: ((String) -> Boolean)? = null
    var inputFieldInFocus: Boolean = false
    var shouldInterceptClick: Boolean = false
    /**
     * Holds a color resource id, not a color. Before the field exists the setter only stores it,
     * and createInputField applies it later.
     */
    var inputFieldBackgroundTint: Int = R.color.white
        set(value) {
            field = value
            inputField?.backgroundTintList = ContextCompat.getColorStateList(context, field)
        }
    var inputFieldHint = "Some text"
        set(value) {
            field = value
            inputField?.hint = field
        }
    var styleRes: Int? = null
    /**
     * When true, an existing but detached field is re-added, otherwise a new one is created;
     * either way it goes at index childCount, so it ends up last. When false, the view is removed
     * but the reference is kept, so turning it back on re-adds the same EditText.
     */
    var inputFieldAvailable = true
        set(value) {
            if (value) {
                inputField?.let {
                    if (it.parent == null) addView(it, childCount)
                } ?: addView(createInputField(), childCount)
            } else {
                inputField?.let { removeView(it) }
            }
            field = value
        }

    var inputFieldInputType: InputType = InputType.TEXT
        set(value) {
            field = value
            applyInputType()
        }

    var isChipClosable: Boolean = true
    /**
     * The value is in pixels, because createInputField applies it with COMPLEX_UNIT_PX.
     */
    var inputFieldTextSize: Float =
            context.resources.getDimension(R.dimen.sn_chip_group_input_text_size)

    private var chipsData: MutableList<String> = ArrayList()
    private var inputField: EditText? = null
    private val inputTextWatcher = TextChangeListener(InputTextChangedHandler())
    /**
     * Each read blocks the calling thread until the repository stream emits its first user. It is
     * read in every addChip call, so adding a chip is a blocking call.
     */
    private val user: User
        get() = get<UserRepository>().loadUserWithDefault().blockingFirst()

    /**
     * EditText is a TextView, so the input field is counted too: two chips plus the field give 3.
     */
    private val currentChipsCount: Int
        get() = getChildren(this).filterIsInstance<TextView>().size

    private inner class InputTextChangedHandler : (String) -> Unit {
        override fun invoke(input: String) {
            inputField?.setTextColor(
                    ContextCompat.getColorStateList(context, R.color.text_primary))
            if ((input.isNotEmpty() && input.last().isWhitespace())
                    && inputFieldInputType == InputType.EMAIL) {
                if (input.trim().isEmailAddress()) {
                    addChip(input.trim(), isChipClosable)
                } else {
                    showErrorMessage(
                            if (input.trim() == user.primaryEmail)
                                R.string.invite_signers_user_email_cannot_be_added
                            else
                                R.string.invalid_email
                    )
                }
            }
            if (inputFieldInputType == InputType.EMAIL) {
                this@SnChipGroup.onInputStartedListener?.invoke(input, inputField)
            }
        }
    }

    /**
     * Property initializers assign backing fields without running setters, so the field first
     * comes into existence here. Tint, hint, text size and focus are read before
     * inputFieldAvailable is assigned because createInputField uses them. When attrs is null, as
     * in the one-argument constructor, every attribute falls back to its default.
     */
    private fun applyAttributes(context: Context?, attrs: AttributeSet? = null) {
        context?.obtainStyledAttributes(attrs, R.styleable.SnChipGroup)?.apply {
            isChipClosable = getBoolean(R.styleable.SnChipGroup_chipCloseButtonVisible, true)
            inputFieldInFocus = getBoolean(R.styleable.SnChipGroup_inputFieldInFocus, false)
            inputFieldBackgroundTint = getResourceId(
                    R.styleable.SnChipGroup_inputFieldBackgroundTint,
                    R.color.white
            )
            inputFieldHint = getString(R.styleable.SnChipGroup_inputFieldHint).orEmpty()
            shouldInterceptClick = getBoolean(R.styleable.SnChipGroup_shouldInterceptClick, false)
            inputFieldTextSize = getDimension(
                    R.styleable.SnChipGroup_inputFieldTextSize,
                    context.resources.getDimension(R.dimen.sn_chip_group_input_text_size)
            )
            val inputFieldAvailable =
                getBoolean(
                    R.styleable.SnChipGroup_inputFieldAvailable,
                    true
                )
            val inputFieldTypeValue =
                getInt(
                    R.styleable.SnChipGroup_inputFieldInputType,
                    InputType.TEXT.ordinal
                )
            // The attribute integer is used as an ordinal, so 0 means EMAIL and 3 means TEXT. A
            // value outside 0 to 3 throws an index exception.
            inputFieldInputType = InputType.values()[inputFieldTypeValue]
            // The qualifier picks the property over the local val of the same name, so the setter
            // runs.
            this@SnChipGroup.inputFieldAvailable = inputFieldAvailable
        }?.recycle()
    }

    private fun createInputField(): EditText {
        return EditText(context).apply {
            minWidth =
                resources.getDimensionPixelOffset(R.dimen.sn_chip_group_input_min_width)
            setLines(1)
            setSingleLine(true)
            // The bottom padding is half the vertical chip spacing.
            setPadding(0, 0, 0, chipSpacingVertical / 2)
            includeFontPadding = false
            setTextSize(TypedValue.COMPLEX_UNIT_PX, this@SnChipGroup.inputFieldTextSize)
            imeOptions = EditorInfo.IME_ACTION_DONE
            backgroundTintList = ContextCompat.getColorStateList(context, inputFieldBackgroundTint)
            setHintTextColor(ContextCompat.getColorStateList(context, R.color.text_secondary))
            typeface = ResourcesCompat.getFont(context, R.font.robotoregular)
            hint = inputFieldHint
            importantForAutofill = IMPORTANT_FOR_AUTOFILL_NO
            if (inputFieldInFocus) {
                requestFocus()
                context.toggleKeyboard()
            } else {
                hideKeyboard(this@SnChipGroup)
            }
            // The Done action commits non-blank text as a chip and consumes the event. Blank text
            // returns false, so the default handling goes ahead.
            onEditorAction {
                return@onEditorAction if (it.getTextAsString().isBlank()) {
                    false
                } else {
                    addChip(it.getTextAsString(), isChipClosable)
                    true
                }
            }
            // On losing focus, leftover text is committed only if the recorded count in
            // IntHolder.value still matches the current count of TextView children.
            setOnFocusChangeListener { _, hasFocus ->
                if (!hasFocus
                    && currentChipsCount == IntHolder.value
                    && this@SnChipGroup.inputField?.text.isNullOrBlank()
                        .not()
                ) {
                    addChip(getTextString(), isChipClosable)
                }
            }
            // This always returns false, so every key still reaches the EditText.
            setOnKeyListener { v, keyCode, event ->
                val v = (v as? TextView)?.getTextAsString()
                val isInputEmpty = v?.isEmpty() == true
                // Backspace on an empty input removes the last chip
                if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN) {
                    if (isInputEmpty) {
                        // With the field last, the last chip is at childCount - 2, so two chips
                        // plus the field remove index 1. With no chips this gives -1, and
                        // getChildAt returns null, so nothing happens.
                        getChildAt(
                            if (inputFieldAvailable) childCount - 2 else childCount - 1
                        )?.let { removeChip(it) }
                    }
                }
                return@setOnKeyListener false
            }

            // Assigned before applyInputType so that call, and later setter calls, find the field.
            inputField = this
            // If the view is not attached yet, onAttachedToWindow registers the watcher instead.
            if (this@SnChipGroup.isAttachedToWindow) addTextChangedListener(inputTextWatcher)

            applyInputType()
        }
    }

    /**
     * Only the first entry with equal text is removed, so with duplicate chips one entry goes per
     * tap. The listener fires only when an entry was actually removed.
     */
    private fun removeChip(view: View) {
        removeView(view)
        // Only the field remains, so the hint that addChip cleared is shown again.
        if (childCount == 1) {
            inputField?.hint = inputFieldHint
        }
        if ((view as? TextView)?.text?.let { chipsData.remove(it) } == true) {
            onDataChangeListener?.invoke(chipsData)
        }
        IntHolder.value = currentChipsCount
    }

    /**
     * The error color stays until the next text change, when InputTextChangedHandler resets it.
     */
    private fun showErrorMessage(errorMsgResId: Int = R.string.invalid_email) {
        inputField?.setTextColor(ContextCompat.getColorStateList(context, R.color.error))
        inputField?.requestFocus()
        Toast.makeText(context, errorMsgResId, Toast.LENGTH_SHORT)
            .show()
    }

    private fun applyInputType() {
        inputField?.let { editField ->
            val face = editField.typeface
            editField.inputType = when (inputFieldInputType) {
                InputType.EMAIL ->
                    android.text.InputType.TYPE_CLASS_TEXT or
                            android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                InputType.NUMBER ->
                    android.text.InputType.TYPE_CLASS_PHONE
                InputType.TEXT ->
                    android.text.InputType.TYPE_CLASS_TEXT
                InputType.PASSWORD ->
                    android.text.InputType.TYPE_CLASS_TEXT or
                            android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
            }
            // Setting inputType can change the typeface, for example to monospace for passwords,
            // so the face in use before is applied afterwards.
            editField.typeface = face
        }
    }

    @SuppressLint("InflateParams")
    fun addChip(data: String, chipClosable: Boolean = true) {
        // Checks run in order. Blank text is ignored. An invalid email shows an error and keeps
        // the typed text. Rejection by enteredDataChecker clears the field silently. The user's
        // own email shows its own message. The text is not trimmed here.
        if (data.isBlank()) return

        if (inputFieldInputType == InputType.EMAIL && !data.isEmailAddress()) {
            showErrorMessage()
            return
        }
        if (enteredDataChecker?.invoke(data) == false) {
            inputField?.text?.clear()
            return
        }

        if (data == user.primaryEmail) {
            showErrorMessage(R.string.invite_signers_user_email_cannot_be_added)
            return
        }

        val chip = TextView(context).apply {
            text = data
            // The default style is stored the first time, so it stays set for later chips.
            if (styleRes == null) {
                styleRes = R.style.TextChipRectangle
            }
            styleRes?.let {
                TextViewStyler.applyStyle(this, it)
            }
        }

        // Tapping a closable chip removes it.
        if (chipClosable) {
            chip.setOnClickListener {
                removeChip(it)
            }
        }

        // The chip goes just before the field. The hint is cleared and comes back only when
        // removeChip leaves a single child.
        if (inputFieldAvailable) {
            inputField?.setText("")
            inputField?.hint = ""
            addView(chip, childCount - 1)
        } else {
            addView(chip)
        }

        chipsData.add(data)
        // The listener receives the internal list itself, not a copy.
        onDataChangeListener?.invoke(chipsData)
        IntHolder.value = currentChipsCount
    }

    /**
     * Each item passes through the full validation in addChip, so invalid items may each show a
     * toast and are skipped.
     */
    fun addChips(chipsText: List<String>, chipClosable: Boolean = true) {
        for (item in chipsText) {
            addChip(item, chipClosable)
        }

        if (inputFieldInFocus) {
            inputField?.requestFocus()
        }
    }

    /**
     * Non-blank text still in the field is trimmed and appended to a copy of chipsData that is
     * returned. In email mode this happens only for a valid address that is not the user's own.
     */
    fun getChipsData(): List<String> {
        val result = chipsData.toMutableList()
        val inputFieldText: String? = inputField?.getTextString()
        if (inputFieldText != null && !inputFieldText.isBlank()) {

            if (inputFieldInputType == InputType.EMAIL) {
                if (inputFieldText.isEmailAddress() && inputFieldText != user.primaryEmail) {
                    result.add(inputFieldText.trim())
                }
            } else {
                result.add(inputFieldText.trim())
            }
        }
        return result
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        inputField?.addTextChangedListener(inputTextWatcher)
    }

    override fun onDetachedFromWindow() {
        inputField?.removeTextChangedListener(inputTextWatcher)
        // The shared count goes back to 1 for the next group, matching a lone input field.
        IntHolder.value = 1
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        // The flag is returned for every event. When it is true, chips and the field receive no
        // touches, and the group handles them in its own onTouchEvent.
        return shouldInterceptClick
    }

    /**
     * The declaration order fixes the ordinals that the inputFieldInputType attribute maps to.
     */
    enum class InputType {
        EMAIL, PASSWORD, NUMBER, TEXT
    }

    fun setInputFieldHint(textResourceId: Int) {
        // The string is resolved here and assigned through the property setter, so an existing
        // field updates at once.
        inputFieldHint = context.getString(textResourceId)
    }
}
