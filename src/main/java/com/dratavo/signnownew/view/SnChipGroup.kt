/*
 * Shows entered strings as removable text chips inside a Material chip group, with an optional
 * trailing edit field where new entries are typed. Text reaches addChip in three ways: from the
 * field's done action, from the field losing focus, or, in email mode, from a trailing whitespace
 * seen by the text watcher. addChip checks the text, inserts a styled TextView before the field
 * and appends the string to chipsData. addChip and removeChip keep chipsData, the child views and
 * ChipCountTracker in step, and onDataChangeListener hears each change to chipsData. The text
 * watcher is on the field only while the group is attached to a window.
 */
package com.dratavo.signnownew.view

import a0.f_2
import android.annotation.SuppressLint
import android.content.Context
import android.os.Build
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
import ck.UserRepository
import com.google.android.material.chip.ChipGroup
import com.meltadex.android.R
import com.meltadex.network.responses.user.User
import dg.StyleableAttrs
import km.childViews
import km.hideKeyboard
import km.inputText
import km.isValidEmail
import km.setOnActionListener
import km.showKeyboard
import km.textString
import mt.c_2
import te.TextWatcherAdapter
import we.ChipCountTracker

/***
 * Applies the multiple label chips into single view container.
 **/
class SnChipGroup : ChipGroup, c_2 {

    /**
     * Holds a color resource id, not a color. The setter turns it into a tint list for an existing
     * field, and createInputField reads it when it builds a new one.
     */
    var inputFieldBackgroundTint: Int = R.color.white
        set(value) {
            field = value
            inputField?.backgroundTintList = ContextCompat.getColorStateList(context, value)
        }

    var inputFieldHint: String = "Some text"
        set(value) {
            field = value
            inputField?.hint = value
        }

    /**
     * Setting true adds the field as the last child, reusing the existing one if it has no parent
     * and building a new one if none exists. Setting false detaches the field but keeps the
     * reference. addChip's insert index and onInputKey's removal index rely on this flag matching
     * whether the field is the last child.
     */
    var inputFieldAvailable: Boolean = true
        set(value) {
            if (value) {
                inputField?.let { if (it.parent == null) addView(it, childCount) } ?: addView(createInputField(), childCount)
            } else {
                inputField?.let { removeView(it) }
            }
            field = value
        }

    /**
     * Read only when a field is created and in addChips, so changing it later does not move focus
     * by itself.
     */
    var inputFieldInFocus: Boolean = false

    var inputFieldInputType: InputType = InputType.TEXT
        set(inputFieldType) {
            field = inputFieldType
            applyInputType()
        }

    /**
     * A pixel value, applied with COMPLEX_UNIT_PX when the field is created.
     */
    var inputFieldTextSize: Float = context.resources.getDimension(
        R.dimen.sn_chip_group_input_text_size
    )

    /**
     * Stays null until the first addChip, which fills in the default rectangle chip style; a value
     * set beforehand is kept.
     */
    var styleRes: Int? = null
    var chipClosable: Boolean = true

    var onInputStartedListener: ((String, View?) -> Unit)? = null
    /**
     * When set and it returns false for an entry, addChip drops that entry and clears the field.
     */
    var enteredDataChecker: ((String) -> Boolean)? = null

    var onDataChangeListener: ((List<String>) -> Unit)? = null
    /**
     * Holds only strings that passed through addChip. Text still in the field is not here;
     * getChipsData merges it into a copy.
     */
    private val chipsData: MutableList<String> = mutableListOf()
    private var inputField: EditText? = null
    private val textWatcher = TextWatcherAdapter(InputTextListener(this))

    private val currentChipsCount: Int
        get() {
            // EditText is a TextView, so the attached field is counted too: two chips plus the
            // field gives 3.
            return this.childViews().filterIsInstance<TextView>().size
        }
    // Inject user
    private val user: User
        get() = getKoin().h().j().g<UserRepository>(UserRepository::class, null, null)
            .getCurrentUser().blockingGet()
    /**
     * When true, onInterceptTouchEvent claims every touch, so chips and the field receive none.
     */
    var shouldInterceptClick: Boolean = false

    constructor(context: Context) : super(context) {
        // Each constructor reads attributes after the superclass constructor. That read ends by
        // setting inputFieldAvailable, which is what creates and adds the field.
        initAttributes(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initAttributes(context, attrs)
    }

    // Event when input text changed
    private class InputTextListener(private val group: SnChipGroup) : (String) -> Unit {
        override fun invoke(p1: String) {
            onTextChanged(p1)
        }

        private fun onTextChanged(s: String) {
            group.inputField?.setTextColor(
                ContextCompat.getColorStateList(
                    group.context,
                    R.color.text_primary
                )
            )

            // Email input ended with a whitespace
            if (s.isNotEmpty() && s.last().isWhitespace() &&
                group.inputFieldInputType == InputType.EMAIL) {
                // Add in case it's email
                if (s.trim().toString().isValidEmail()) {
                    group.addChip(s.trim().toString(), group.chipClosable)
                } else {
                    // This own-address message only covers text that failed the validity check; a
                    // valid own address reaches addChip, which shows the same message.
                    val textResId = if (s.trim().toString() == group.user.primaryEmail)
                        R.string.invite_signers_user_email_cannot_be_added
                    else
                        R.string.invalid_email

                    group.showErrorToast(textResId)
                }
            }

            if (group.inputFieldInputType == InputType.EMAIL) {
                group.onInputStartedListener?.invoke(s, group.inputField)
            }
        }
    }

    private fun initAttributes(context: Context?, attrs: AttributeSet?) {
        val typedArray = context?.obtainStyledAttributes(attrs, StyleableAttrs.SnChipGroup)
        typedArray?.apply {
            // Attribute indices are read by number. inputFieldAvailable is set last, so the field
            // it creates already sees the final hint, tint, text size, focus flag and input type.
            // A missing hint becomes an empty string, not the declared default.
            this@SnChipGroup.chipClosable = getBoolean(0, true)
            this@SnChipGroup.inputFieldInFocus = getBoolean(4, false)
            this@SnChipGroup.inputFieldBackgroundTint = getResourceId(
                2, R.color.white
            )
            this@SnChipGroup.inputFieldHint = getString(3) ?: ""
            this@SnChipGroup.shouldInterceptClick = getBoolean(7, false)
            this@SnChipGroup.inputFieldTextSize = getDimension(
                6,
                context!!.resources.getDimension(R.dimen.sn_chip_group_input_text_size)
            )
            val inputTypeIndex: Int = getInt(5, InputType.TEXT.ordinal)
            // The stored int is used as an InputType ordinal, so the attribute's values follow the
            // enum order EMAIL, PASSWORD, NUMBER, TEXT.
            this@SnChipGroup.inputFieldInputType = InputType.values()[inputTypeIndex]
            this@SnChipGroup.inputFieldAvailable = getBoolean(1, true)
        }
        typedArray?.recycle()
    }

    private fun removeChip(view: View) {
        removeView(view)
        // Once only one child remains, the hint that addChip blanked is shown again.
        if (childCount == 1) {
            inputField?.hint = this@SnChipGroup.inputFieldHint
        }
        // In case it was added by chip
        val data = (view as? TextView)?.text
        // The chip's text is removed from chipsData by equality, first match only, so with
        // duplicates one copy goes. The listener fires only when something was removed.
        if (chipsData.remove(data)) {
            onDataChangeListener?.invoke(chipsData)
        }
        // The tracker gets the TextView count, which includes the field when it is attached.
        ChipCountTracker.update(currentChipsCount)
    }

    private fun showErrorToast(textResId: Int) {
        // The error color stays until the next edit, when InputTextListener sets the primary color
        // back.
        inputField?.setTextColor(ContextCompat.getColorStateList(context, R.color.error))
        inputField?.requestFocus()

        Toast.makeText(context, textResId, Toast.LENGTH_SHORT).show()
    }

    private fun applyInputType() {
        inputField?.apply {
            val face = this.typeface
            // NUMBER maps to the phone keyboard class; TEXT and any other value map to plain text.
            this.inputType = when (this@SnChipGroup.inputFieldInputType) {
                InputType.EMAIL -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                InputType.PASSWORD -> android.text.InputType.TYPE_CLASS_TEXT or android.text.InputType.TYPE_TEXT_VARIATION_PASSWORD
                InputType.NUMBER -> android.text.InputType.TYPE_CLASS_PHONE
                else -> android.text.InputType.TYPE_CLASS_TEXT
            }

            // Setting inputType can change the typeface, so the face in use before is applied again.
            this.typeface = face
        }
    }

    // Event when pressed removes last chip
    private fun onInputKey(view: View, keyCode: Int, event: KeyEvent): Boolean {
        val inputLength = (view as? TextView)?.textString()?.length
        // Acts only on the key-down of delete while the field is empty; a null length from a
        // non-TextView never equals 0.
        if (keyCode == KeyEvent.KEYCODE_DEL && event.action == KeyEvent.ACTION_DOWN && inputLength == 0) {
            // With the field as last child the newest chip sits at childCount - 2: three children
            // give index 1.
            val chipIndex = if (inputFieldAvailable) childCount - 2 else childCount - 1
            getChildAt(chipIndex)?.let {
                removeChip(it)
            }
        }
        // Returning false lets the field still handle the key.
        return false
    }

    // Event when focus changed
    private fun onInputFocusChanged(editText: EditText, hasFocus: Boolean) {
        // In case chips count is equal and not focused, apply input value to extra chip
        if (!hasFocus && ChipCountTracker.count() == currentChipsCount) {
            // On focus loss, leftover text becomes a chip only when the tracker's count equals
            // this group's TextView count.
            if (inputField?.text?.isNotBlank() == true) {
                addChip(editText.inputText(), chipClosable)
            }
        }
    }

    /**
     * Builds the trailing field, stores it in inputField and returns it for the caller to add.
     */
    private fun createInputField(): EditText {
        val editText = EditText(context)
        editText.apply {
            this.minWidth = resources.getDimensionPixelOffset(R.dimen.sn_chip_group_input_min_width)
            this.setLines(1)
            this.setSingleLine(true)
            // The bottom padding is half the vertical chip spacing.
            this.setPadding(0, 0, 0, (chipSpacingVertical / 2))
            this.includeFontPadding = false
            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, inputFieldTextSize)
            this.imeOptions = EditorInfo.IME_ACTION_DONE
            this.backgroundTintList = ContextCompat.getColorStateList(
                this.context,
                inputFieldBackgroundTint
            )
            this.setHintTextColor(
                ContextCompat.getColorStateList(
                    this.context,
                    R.color.text_secondary
                )
            )
            this.typeface = f_2.f(this.context, R.font.robotoregular)
            this.hint = inputFieldHint
            // API 26+
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                this.importantForAutofill = View.IMPORTANT_FOR_AUTOFILL_NO
            }
            // Focus and keyboard follow inputFieldInFocus at creation time only.
            if (inputFieldInFocus) {
                requestFocus()
                context.showKeyboard()
            } else {
                this@SnChipGroup.hideKeyboard()
            }
            // The done action turns non-blank text into a chip and returns true to consume the
            // action; blank text returns false.
            setOnActionListener { textView ->
                if (!textView.textString().isBlank()) {
                    addChip(textView.textString(), chipClosable)
                    true
                } else false
            }

            setOnFocusChangeListener { _, hasFocus ->
                onInputFocusChanged(editText, hasFocus)
            }

            this.setOnKeyListener { view, keyCode, event ->
                onInputKey(view, keyCode, event)
            }
        }
        inputField = editText
        // When the group is not yet attached, onAttachedToWindow adds the watcher, so it is not
        // added twice.
        if (isAttachedToWindow) editText.addTextChangedListener(textWatcher)
        // Runs after the typeface is set, so applyInputType keeps that face.
        applyInputType()

        return editText
    }

    private fun removeChipOnClick(view: View) {
        removeChip(view)
    }

    /***
     * Adds single chip to the layout.
     * @param data target text for the chip.
     **/
    @SuppressLint("InflateParams")
    fun addChip(
        data: String,
        closable: Boolean = true) {

        // In case blank string, just exit
        if (data.isBlank()) return
        // Make sure email is correct
        if (inputFieldInputType == InputType.EMAIL && !data.isValidEmail()) {
            // Checks run in this order: blank, email validity, enteredDataChecker, own address. A
            // failed validity or own-address check keeps the text and shows a toast, while a
            // rejecting checker clears it with no message.
            return showErrorToast(R.string.invalid_email)
        }
        // Handle data check for insert possibility
        enteredDataChecker?.let { isAvailable ->
            if (!isAvailable.invoke(data)) {
                // Empty the input field if data not available
                inputField?.text?.clear()
                return
            }
        }

        // Make sure user didn't enter his own email
        if (data == user.primaryEmail) return showErrorToast(
            R.string.invite_signers_user_email_cannot_be_added
        )

        TextView(context).apply {
            this.text = data
            // Initialize chip default style
            if (this@SnChipGroup.styleRes == null) {
                this@SnChipGroup.styleRes = R.style.TextChipRectangle
            }

            styleRes?.let { g1.a_2.a(this, it) }

            if (closable) {
                setOnClickListener { view ->
                    removeChipOnClick(view)
                }
            }

            // With the field present the chip goes just before it: two chips plus the field give
            // index 2. The field is then emptied and its hint blanked. Without the field the chip
            // is appended.
            if (inputFieldAvailable) {
                inputField?.setText("")
                inputField?.hint = ""
                addView(this, childCount - 1)
            } else {
                addView(this)
            }
        }

        chipsData.add(data)
        // The live list is passed, so a listener that keeps it sees later additions and removals.
        onDataChangeListener?.invoke(chipsData)

        ChipCountTracker.update(currentChipsCount)
    }

    /**
     * The current non-blank input text is added to a copy of the stored list that is returned.
     */
    fun getChipsData(): MutableList<String> {
        val result = chipsData.toMutableList()
        val inputFieldData = inputField?.inputText()
        if (inputFieldData != null) {
            if (!inputFieldData.isBlank()) {
                // In email mode the untrimmed text must pass validity and not equal the user's own
                // address; it is trimmed only when added. Other modes add any non-blank text
                // trimmed.
                if (inputFieldInputType == InputType.EMAIL) {
                    // Add in case it's email
                    if (inputFieldData.isValidEmail() && inputFieldData != user.primaryEmail) {
                        result.add(inputFieldData.trim().toString())
                    }
                } else {
                    result.add(inputFieldData.trim().toString())
                }
            }
        }

        return result
    }

    /***
     *  Adds new chips to the along with existing collection
     *  @param data target list of data.
     ***/
    fun addChips(data: List<String>, closable: Boolean = true) {
        // Each entry goes through addChip's checks on its own, so rejected entries are skipped and
        // may each show a toast.
        for (chip in data) addChip(chip, closable)

        if (inputFieldInFocus) inputField?.requestFocus()
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        // Adds the watcher back to an existing field when the group is reattached.
        inputField?.addTextChangedListener(textWatcher)
    }

    override fun onDetachedFromWindow() {
        inputField?.removeTextChangedListener(textWatcher)
        // Sets the shared tracker to 1 as the group leaves the window.
        ChipCountTracker.update(1)
        super.onDetachedFromWindow()
    }

    override fun onInterceptTouchEvent(ev: MotionEvent?): Boolean {
        return shouldInterceptClick
    }

    fun setInputFieldHint(stringResId: Int) {
        // Resolves the string now and goes through the property setter, so an existing field's
        // hint updates too.
        inputFieldHint = context.getString(stringResId)
    }

    enum class InputType { EMAIL, PASSWORD, NUMBER, TEXT }
}
