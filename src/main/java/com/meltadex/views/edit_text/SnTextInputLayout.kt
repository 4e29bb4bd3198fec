/*
 * Wraps an EditText declared as a child in XML and adds a hint label above it, a one-line animated
 * error label below it, an overlay shown while an error is set, and optional start and end icons.
 * The constructor reads styled attributes into fields. onFinishInflate then builds the child views
 * in a fixed order, because later views position themselves against the hint and EditText ids.
 * Callers set a Validation and call validate() to match the text against its pattern and show a
 * message; the next text change clears the error. An optional password toggle swaps the input type
 * and end icon, and the EditText font switches between an empty and a filled typeface as text
 * changes.
 */
package com.meltadex.views.edit_text

import android.content.Context
import android.text.Editable
import android.text.InputType
import android.text.TextUtils
import android.text.TextWatcher
import android.util.AttributeSet
import android.util.TypedValue
import android.view.View
import android.view.ViewGroup.LayoutParams.MATCH_PARENT
import android.view.ViewGroup.LayoutParams.WRAP_CONTENT
import android.view.animation.AlphaAnimation
import android.view.animation.Animation
import android.view.animation.AnimationSet
import android.view.animation.DecelerateInterpolator
import android.view.animation.TranslateAnimation
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.core.view.ViewCompat
import androidx.core.view.children
import java.util.regex.Pattern
import km.getColor
import km.getFont
import km.gone
import km.text
import km.visible
import nm.BackgroundRes
import nm.ColorResources
import nm.DimenResources
import nm.StyleableAttrs
import nm.TypefaceResources
import sm.Validation

class SnTextInputLayout : RelativeLayout {
    private var errorView: TextView? = null
    private var endIconView: ImageView? = null
    private var validationPattern: String? = null
    private var defaultErrorMessage: String? = null
    private var emptyErrorMessage: String? = null
    private var hintView: TextView? = null
    private var shadowView: View? = null
    private var editText: EditText? = null
    /**
     * Set by setError and read by the text watcher, so that clearError and its fade-out run only
     * on the first change after an error, not on every keystroke.
     */
    private var hasError: Boolean = false
    /**
     * Tracks the current password state. It starts hidden, to match the password input type set in
     * setupPasswordToggle.
     */
    private var passwordVisible: Boolean = false
    private var passwordToggleEnabled: Boolean = false
    private var hint: String = ""
    private var hintColor: Int = getColor(context, ColorResources.hintTextInitial)
    private var hintSize: Int = 14
    private var errorColor: Int = getColor(context, ColorResources.errorText)
    /**
     * -1 means no start icon was configured; setupEditText checks this value before adding one.
     */
    private var startIconRes: Int = -1
    @DrawableRes
    private var visibleIconRes: Int = BackgroundRes.passwordVisibleIcon
    @DrawableRes
    private var hiddenIconRes: Int = BackgroundRes.passwordHiddenIcon
    private var emptyTypefaceRes: Int = TypefaceResources.labelFont
    private var filledTypefaceRes: Int = TypefaceResources.filledTextFont

    private val iconMargin: Int = resources.getDimensionPixelSize(
        DimenResources.iconMargin
    )

    /**
     * Generated once so that layout rules which reference the EditText still point to a fixed id
     * when no EditText child exists.
     */
    private val fallbackEditTextId = View.generateViewId()

    private val editTextId
        get() = editText?.id ?: fallbackEditTextId

    /**
     * No attributes are read here, so every field keeps its declared default.
     */
    constructor(context: Context) : super(context)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs) {
        readAttributes(context, attrs)
    }

    constructor(
        context: Context,
        attrs: AttributeSet,
        defStyleAttr: Int
    ) : super(context, attrs, defStyleAttr) {
        readAttributes(context, attrs)
    }

    /**
     * Order matters: the hint view must exist before setupEditText adds a BELOW rule on its id,
     * and the EditText must be found before the error, shadow and icon views align themselves to
     * editTextId.
     */
    override fun onFinishInflate() {
        super.onFinishInflate()
        createHintView()
        setupEditText()
        createErrorView()
        createShadowView()
        setupPasswordToggle()
    }

    fun setError(@StringRes errorRes: Int) {
        setError(context.getString(errorRes))
    }

    fun setIconStart(@DrawableRes iconRes: Int) {
        addStartIcon(iconRes)
    }

    fun setValidation(validation: Validation) {
        this.validationPattern = validation.pattern()
        this.defaultErrorMessage = validation.errorMessage()
        this.emptyErrorMessage = validation.emptyErrorMessage()
    }

    /**
     * Returns FAIL without showing any message when no Validation has been set. The pattern is
     * compiled on every call and must match the whole text. On a mismatch with empty text, the
     * message falls back from emptyErrorMessage to defaultErrorMessage to "". For example, empty
     * text with only a default message "Invalid" shows "Invalid".
     */
    fun validate(): ValidationResult {
        val text = editText?.text()
        val pattern = validationPattern ?: return ValidationResult.FAIL

        return if (Pattern.compile(pattern).matcher(text).matches()) {
            ValidationResult.SUCCESS
        } else {
            if (text.isNullOrEmpty()) {
                val message = emptyErrorMessage ?: defaultErrorMessage ?: ""
                setError(message)
            } else {
                val message = defaultErrorMessage ?: ""
                setError(message)
            }
            ValidationResult.FAIL
        }
    }

    /**
     * Raising the hasError flag here lets the next text change hide the error again. The shadow
     * overlay stays visible until then.
     */
    fun setError(text: String) {
        animateErrorIn()
        errorView?.text = text
        hasError = true
        shadowView?.visible()
    }

    private fun addStartIcon(@DrawableRes iconRes: Int) {
        val startIconSize = resources.getDimensionPixelSize(DimenResources.iconSize)

        // The icon gets the same height as the EditText row because its top and bottom are aligned
        // to the EditText, and it is pinned to the parent start.
        val params = RelativeLayout.LayoutParams(startIconSize, startIconSize).apply {
            addRule(ALIGN_PARENT_START)
            addRule(ALIGN_TOP, editTextId)
            addRule(ALIGN_BOTTOM, editTextId)
            marginStart = iconMargin
        }

        ImageView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = params
            setImageResource(iconRes)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            addView(this)
        }

        // Start padding covers the icon size plus iconMargin, so the icon's margin is reserved in
        // the padding.
        editText?.setPaddingRelative(
            startIconSize + iconMargin,
            editText!!.paddingTop,
            editText!!.paddingEnd,
            editText!!.paddingBottom
        )
    }

    private fun clearError() {
        hasError = false
        animateErrorOut()
        shadowView?.gone()
    }

    /**
     * If there are several EditText children, the loop keeps the last one.
     */
    private fun setupEditText() {
        for (i in children) {
            if (i is EditText) {
                editText = i
            }
        }

        editText?.let {
            // This cast assumes the EditText was inflated with RelativeLayout params, which holds
            // for a direct child of this layout.
            it.layoutParams = (it.layoutParams as RelativeLayout.LayoutParams).apply {
                addRule(BELOW, hintView!!.id)
            }
        }

        editText?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, st: Int, i: Int, i2: Int) = Unit

            override fun onTextChanged(s: CharSequence?, st: Int, i: Int, i2: Int) {
                if (hasError) {
                    clearError()
                }

                updateTypeface()
            }

            override fun afterTextChanged(s: Editable?) = Unit
        })
        // The start icon is added only here, after the EditText is known, so its alignment rules
        // use the real EditText id rather than the fallback id.
        if (startIconRes != -1) {
            addStartIcon(startIconRes)
        }
    }

    /**
     * Each lookup falls back to the field's current value or to a resource default. The hint
     * colour falls back to hintText here, while the field's own initial value is hintTextInitial.
     * The TypedArray must be recycled once reading is done.
     */
    private fun readAttributes(context: Context, attrs: AttributeSet) {
        val a = context.obtainStyledAttributes(attrs, StyleableAttrs.snTextInputLayout)

        this.hint = a.getString(StyleableAttrs.hint) ?: hint

        this.hintColor = a.getColor(
            StyleableAttrs.hintColor,
            getColor(context, ColorResources.hintText)
        )

        this.hintSize = a.getInt(StyleableAttrs.hintSize, hintSize)

        this.errorColor = a.getColor(
            StyleableAttrs.errorColor,
            getColor(context, ColorResources.errorText)
        )

        this.startIconRes =
            a.getResourceId(StyleableAttrs.startIcon, startIconRes)

        this.passwordToggleEnabled =
            a.getBoolean(StyleableAttrs.passwordToggleEnabled, false)

        this.hiddenIconRes =
            a.getResourceId(StyleableAttrs.hiddenIcon, BackgroundRes.passwordHiddenIcon)

        this.visibleIconRes =
            a.getResourceId(StyleableAttrs.visibleIcon, BackgroundRes.passwordVisibleIcon)

        this.emptyTypefaceRes =
            a.getResourceId(StyleableAttrs.emptyTypeface, emptyTypefaceRes)

        this.filledTypefaceRes =
            a.getResourceId(StyleableAttrs.filledTypeface, filledTypefaceRes)

        a.recycle()
    }

    /**
     * The error label sits below the EditText, is limited to one ellipsized line and stays GONE
     * until animateErrorIn shows it. Its size is applied in pixels from a dimension resource.
     */
    private fun createErrorView() {
        val params = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
            addRule(BELOW, editTextId)
            topMargin = resources.getDimensionPixelSize(DimenResources.labelSpacing)
        }

        errorView = TextView(context).apply {
            layoutParams = params
            visibility = View.GONE
            this.ellipsize = TextUtils.TruncateAt.END
            this.maxLines = 1
            typeface = getFont(context, TypefaceResources.labelFont)
            setTextColor(errorColor)
            setTextSize(TypedValue.COMPLEX_UNIT_PX, resources.getDimension(DimenResources.errorTextSize))
        }.also { addView(it) }
    }

    /**
     * The overlay matches the EditText bounds. Its elevation of 2 draws it above the EditText, and
     * it stays hidden until setError.
     */
    private fun createShadowView() {
        val params = RelativeLayout.LayoutParams(MATCH_PARENT, MATCH_PARENT).apply {
            addRule(ALIGN_PARENT_START)
            addRule(ALIGN_TOP, editTextId)
            addRule(ALIGN_BOTTOM, editTextId)
            addRule(ALIGN_START, editTextId)
            addRule(ALIGN_END, editTextId)
        }

        shadowView = ImageView(context).apply {
            layoutParams = params
            elevation = 2f
            setBackgroundResource(BackgroundRes.inputShadow)
            visibility = View.GONE
        }.also { addView(it) }
    }

    /**
     * The hint label gets a generated id because the EditText is laid out BELOW it. The label is
     * removed from layout when the hint is empty. hintSize is applied in scaled pixels through the
     * textSize setter.
     */
    private fun createHintView() {
        hintView = TextView(context).apply {
            id = View.generateViewId()
            layoutParams = RelativeLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT).apply {
                bottomMargin = context.resources.getDimensionPixelOffset(DimenResources.labelSpacing)
            }
            this.ellipsize = TextUtils.TruncateAt.END
            this.maxLines = 1
            typeface = getFont(context, TypefaceResources.labelFont)
            setTextColor(hintColor)
            textSize = hintSize.toFloat()
            text = this@SnTextInputLayout.hint

            if (this@SnTextInputLayout.hint.isEmpty()) {
                gone()
            }
        }.also { addView(it) }
    }

    /**
     * Makes the label visible first, then fades it in while it slides down 25 px into place over
     * 300 ms.
     */
    private fun animateErrorIn() {
        val target = errorView ?: return

        target.visibility = View.VISIBLE

        val moveUp = TranslateAnimation(0f, 0f, -25f, 0f).apply {
            duration = 300L
        }

        val fadeIn = AlphaAnimation(0f, 1f).apply {
            interpolator = DecelerateInterpolator()
            duration = 300L
        }

        val set = AnimationSet(false).apply {
            this.addAnimation(fadeIn)
            this.addAnimation(moveUp)
        }

        errorView?.startAnimation(set)
    }

    /**
     * Fades the label out while it moves 25 px upward, and sets it to GONE only once the animation
     * ends, so the label stays on screen while the animation runs.
     */
    private fun animateErrorOut() {
        if (errorView == null) return

        val moveDown = TranslateAnimation(0f, 0f, 0f, -25f).apply {
            duration = 300L
        }

        val fadeOut = AlphaAnimation(1f, 0f).apply {
            interpolator = DecelerateInterpolator()
            duration = 300L
        }

        val set = AnimationSet(false).apply {
            addAnimation(fadeOut)
            addAnimation(moveDown)
        }

        errorView?.startAnimation(set)

        set.setAnimationListener(object : Animation.AnimationListener {
            override fun onAnimationEnd(animation: Animation) {
                errorView?.gone()
            }

            override fun onAnimationRepeat(animation: Animation) = Unit
            override fun onAnimationStart(animation: Animation) = Unit
        })
    }

    /**
     * Does nothing unless the attribute enabled it. When enabled, it forces a password input type
     * and starts with the hidden icon. Each click flips passwordVisible and reapplies the state.
     */
    private fun setupPasswordToggle() {
        if (!passwordToggleEnabled) return

        editText?.inputType =
            InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD

        addEndIcon(hiddenIconRes) {
            passwordVisible = !passwordVisible
            applyPasswordState(passwordVisible)
        }
    }

    /**
     * Changing the input type can move the cursor and the font. The cursor is therefore put back
     * at the end of the text, and the empty or filled typeface is reapplied.
     */
    private fun applyPasswordState(visible: Boolean) {
        if (visible) {
            setIconResource(visibleIconRes)
            editText?.inputType = InputType.TYPE_CLASS_TEXT
        } else {
            setIconResource(hiddenIconRes)
            editText?.inputType =
                InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
        }

        editText?.setSelection(editText?.text?.length ?: 0)
        updateTypeface()
    }

    private fun setIconResource(@DrawableRes iconRes: Int) {
        endIconView?.setImageResource(iconRes)
    }

    /**
     * Only one end icon is tracked: endIconView points to the most recently added one, which
     * setIconResource updates.
     */
    private fun addEndIcon(@DrawableRes iconRes: Int, onClick: (() -> Unit)?) {
        val size = resources.getDimensionPixelSize(DimenResources.iconSize)

        val params = RelativeLayout.LayoutParams(size, size).apply {
            addRule(ALIGN_PARENT_END)
            addRule(ALIGN_TOP, editTextId)
            addRule(ALIGN_BOTTOM, editTextId)
            marginEnd = iconMargin
        }

        ImageView(context).apply {
            id = ViewCompat.generateViewId()
            layoutParams = params
            setImageResource(iconRes)
            scaleType = ImageView.ScaleType.CENTER_INSIDE
            setOnClickListener { onClick?.invoke() }
            addView(this)
        }.also {
            endIconView = it
        }

        // The end padding is the icon size plus endIconSpacing, with no iconMargin added. For
        // example, a 24 px icon and 12 px spacing reserve 36 px.
        val endPadding =
            size + resources.getDimensionPixelSize(DimenResources.endIconSpacing)

        // Uses relative padding, so the reserved space follows the icon at the end in both
        // directions.
        editText?.setPaddingRelative(
            editText?.paddingStart ?: 0,
            editText?.paddingTop ?: 0,
            endPadding,
            editText?.paddingBottom ?: 0
        )
    }

    /**
     * Null text counts as filled here, because of the false fallback.
     */
    private fun updateTypeface() {
        val isEmpty = editText?.text?.isEmpty() ?: false

        editText?.typeface = getFont(
            context,
            if (isEmpty) emptyTypefaceRes else filledTypefaceRes
        )
    }
}
