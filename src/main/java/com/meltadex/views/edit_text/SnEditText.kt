/*
 * A labelled text field built from an inflated layout holding a label, an EditText and an error
 * text, set up from styled XML attributes. Every constructor calls readAttributes, which inflates
 * the children before any property setter runs, because the setters write straight into those
 * children by id. setError stores a message and marks the field as failing: the border takes the
 * error color and the message animates in. Any text change then clears the error through the text
 * watcher. The watcher is removed on detach and added again on attach, so it is registered once.
 */
package com.meltadex.views.edit_text

import android.annotation.SuppressLint
import android.content.Context
import android.graphics.Color
import android.graphics.Typeface
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.LayoutInflater
import android.view.View
import android.view.animation.AlphaAnimation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.core.content.ContextCompat
import dr.StringUtils
import km.hide
import km.hideKeyboard
import km.setBorderColor
import km.setOnImeAction
import km.setOnRightDrawableClick
import km.show
import nm.ColorResources
import nm.LayoutIds
import nm.StyleableAttrs
import nm.ViewIds.EDIT_TEXT
import nm.ViewIds.ERROR_TEXT
import nm.ViewIds.LABEL
import android.text.InputType as TextInputType

class SnEditText : FrameLayout {
    var label: String = ""
        set(value) {
            // An empty value only hides the label; the backing field keeps its previous text and
            // a later non-empty value shows the view again.
            if (StringUtils.isEmpty(value)) {
                findViewById<TextView>(LABEL).hide()
                return

            }
            findViewById<TextView>(LABEL).text = value
            findViewById<TextView>(LABEL).show()
            field = value
        }

    /**
     * The initializer only fills the backing field; the color reaches the label when
     * readAttributes assigns it through the setter after inflation.
     */
    var labelColor: Int = ContextCompat.getColor(context, ColorResources.label)
        set(value) {
            findViewById<TextView>(LABEL).setTextColor(value)
            field = value
        }

    var labelSize: Int = 14
        set(value) {
            // The size is applied in sp, so 14 means 14sp.
            findViewById<TextView>(LABEL).setTextSize(TypedValue.COMPLEX_UNIT_SP, value.toFloat())
            field = value
        }

    /**
     * Lets the text watcher call clearError only while an error is shown, not on every keystroke.
     */
    private var errorPresent = false
    private var errorMessage = ""
        set(value) {
            // An empty message hides the error view and clears the stored message, so
            // setErrorPresent shows only the border.
            if (StringUtils.isEmpty(value)) {
                findViewById<TextView>(ERROR_TEXT).hide()
                field = value
                return
            }

            findViewById<TextView>(ERROR_TEXT).text = value
            field = value
        }

    /**
     * Holds the last value passed to setContent; typing does not update it, and getContent reads
     * the live text instead.
     */
    private var content: String? = ""

    private val textWatcher = object : TextWatcher{
        override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
            // This also fires for setText calls made by setContent, so programmatic changes reach
            // the callback and clear any shown error too.
            textChangeCallback?.invoke(getContent())
            if (errorPresent) {
                clearError()
            }
        }

        override fun afterTextChanged(s: Editable?) = Unit
    }

    /**
     * Border color restored by setErrorPresent(false).
     */
    private var defaultBorderColor = ColorResources.defaultBorder

    var etHint: String = ""
        set(value) {
            findViewById<EditText>(EDIT_TEXT).hint = value
            field = value
        }

    /**
     * -1 means no icon; setRightIcon returns early for it.
     */
    var iconRight = 0

    var errorColor: Int = Color.RED
        set(value) {
            findViewById<TextView>(ERROR_TEXT).setTextColor(value)
            field = value
        }

    var imeAction: Int = EditorInfo.IME_ACTION_NEXT
        set(value) {
            field = value
            // The field is stored before it is pushed, so imeOptions receives the new value.
            findViewById<EditText>(EDIT_TEXT).imeOptions = field
        }

    var clickOnRightDrawable: (() -> Unit)? = null

    var inputAs: InputType = InputType.TEXT
        set(value) {
            field = value
            updateInputType()
        }

    var imeActionCallback: (() -> Unit)? = null
    var focusChangeCallback: ((Boolean) -> Unit)? = null

    var textChangeCallback: ((String) -> Unit)? = null

    constructor(context: Context) : super(context) {
        readAttributes(attrs = null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        readAttributes(attrs = attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        readAttributes(attrs)
    }

    @SuppressLint("ClickableViewAccessibility", "Recycle")
    private fun readAttributes(attrs: AttributeSet?) {
        // Must come first: every setter below calls findViewById on the inflated children.
        LayoutInflater.from(context).inflate(LayoutIds.editText, this)
        val attributes = context?.obtainStyledAttributes(attrs, StyleableAttrs.SnEditText)
        label = attributes?.getString(StyleableAttrs.label) ?: ""
        labelColor = attributes?.getColor(StyleableAttrs.labelColor,
            ContextCompat.getColor(context, ColorResources.label)) ?: Color.GRAY
        labelSize = attributes?.getInt(StyleableAttrs.labelSize, 14) ?: 14
        etHint = attributes?.getString(StyleableAttrs.hint) ?: ""
        errorColor = attributes?.getColor(StyleableAttrs.errorColor,
            ContextCompat.getColor(context, ColorResources.error)) ?: Color.RED
        iconRight = attributes?.getResourceId(StyleableAttrs.iconRight, -1) ?: 0
        // The XML integer is used as an index into InputType.values(), so the attribute's enum
        // values must match the declaration order.
        inputAs = InputType.values()[attributes?.getInt(StyleableAttrs.inputAs, InputType.TEXT.ordinal)
            ?: InputType.TEXT.ordinal]
        defaultBorderColor = attributes?.getInt(StyleableAttrs.defaultBorderColor,
            ColorResources.defaultBorder) ?: ColorResources.defaultBorder
        // Recycled only after every attribute has been read.
        attributes?.recycle()

        val etLabel = findViewById<TextView>(LABEL)
        etLabel.text = label
        etLabel.setTextColor(labelColor)

        val editText = findViewById<EditText>(EDIT_TEXT)
        editText.setHint(etHint)
        updateInputType()
        editText.addTextChangedListener(textWatcher)
        editText.imeOptions = imeAction
        editText.setOnImeAction {
            imeActionCallback?.invoke()
            // The keyboard is hidden after the callback runs, so a callback that moves focus still
            // ends with the keyboard closed.
            context.hideKeyboard(editText)
            return@setOnImeAction true
        }

        editText.setOnFocusChangeListener { _, focus -> focusChangeCallback?.invoke(focus) }

        // clickOnRightDrawable is still null during construction, so an icon from XML gets no
        // click action until setRightIcon is called again with a callback.
        setRightIcon(iconRight, clickOnRightDrawable)

        val errorTextView = findViewById<TextView>(ERROR_TEXT)
        errorTextView.text = errorMessage
        errorTextView.setTextColor(errorColor)
        // INVISIBLE rather than GONE keeps the error line's space reserved, so showing an error
        // does not shift the layout.
        errorTextView.visibility = View.INVISIBLE

        // content starts as "", so the field opens empty with the cursor at 0.
        setContent(content)
    }

    private fun updateInputType() {
        // The safe call covers an EditText that cannot be found; readAttributes also calls this
        // after inflation to apply the chosen type.
        findViewById<EditText>(EDIT_TEXT)?.apply {
            inputType = when(inputAs) {
                InputType.EMAIL -> TextInputType.TYPE_CLASS_TEXT or TextInputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS
                // NUMBER maps to the phone class, which also accepts symbols such as + and -.
                InputType.NUMBER -> TextInputType.TYPE_CLASS_PHONE
                InputType.PASSWORD -> TextInputType.TYPE_CLASS_TEXT or TextInputType.TYPE_TEXT_VARIATION_PASSWORD
                else -> TextInputType.TYPE_CLASS_TEXT
            }
            // The typeface is reset after each input type change, so every type, the password
            // variant included, uses the default font.
            typeface = Typeface.DEFAULT
        }
    }

    private fun setErrorPresent(value: Boolean) {
        if (value) {
            findViewById<EditText>(EDIT_TEXT).setBorderColor(ColorResources.error)
            // Without a message only the border turns red; the error text stays hidden.
            if (errorMessage.isNotEmpty()) animateShow(findViewById(ERROR_TEXT))
        } else {
            findViewById<EditText>(EDIT_TEXT).setBorderColor(defaultBorderColor)
            findViewById<TextView>(ERROR_TEXT).visibility = View.INVISIBLE
        }

        // The flag is updated last, so the watcher sees the new state on the next text change.
        errorPresent = value
    }

    private fun animateShow(view: View) {
        with(view) {
            show()

            // The view slides down from 25 pixels above its place while fading in, both over 300
            // ms.
            val translateAnim = TranslateAnimation(0f, 0f, -25f, 0f).apply {
                duration = 300
            }

            val alphaAnim = AlphaAnimation(0f, 1f).apply {
                interpolator = DecelerateInterpolator()
                duration = 300
            }

            // Passing false keeps each animation's own interpolator, so only the fade decelerates.
            AnimationSet(false).apply {
                addAnimation(alphaAnim)
                addAnimation(translateAnim)
            }.also { startAnimation(it) }
        }
    }

    fun clearError() {
        setErrorPresent(false)
    }

    fun setRightIcon(icon: Int, callback: (() -> Unit)?) {
        // -1 is the sentinel readAttributes stores when no iconRight attribute is given.
        if (icon == -1) return
        with(findViewById<EditText>(EDIT_TEXT)) {
            setCompoundDrawablesRelativeWithIntrinsicBounds(0, 0, icon, 0)
            setOnRightDrawableClick {
                callback?.invoke()
            }
        }
    }

    fun getContent() = findViewById<EditText>(EDIT_TEXT).text.toString()

    fun setContent(value: String?) {
        content = value
        with(findViewById<EditText>(EDIT_TEXT)) {
            setText(value)
            // Puts the cursor at the end, for example at 3 for "abc" and at 0 for null.
            setSelection(value?.length ?: 0)
        }
    }

    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        with(findViewById<EditText>(EDIT_TEXT)) {
            // the watcher is already registered once by readAttributes
            removeTextChangedListener(textWatcher)
            addTextChangedListener(textWatcher)
        }
    }

    override fun onDetachedFromWindow() {
        // Removed before the superclass detach, so no text callbacks run while the view is
        // detached.
        findViewById<EditText>(EDIT_TEXT).removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }
    fun setError(@StringRes errorMessageId: Int?) {
        // A null id does nothing and leaves any current error in place.
        errorMessageId?.let { setError(context.getString(it)) }
    }

    /**
     * The default empty message marks the field as failing with the border color alone.
     */
    fun setError(value: String = "") {
        errorMessage = value
        setErrorPresent(true)
    }
}
