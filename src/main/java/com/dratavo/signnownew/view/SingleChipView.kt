/*
 * Lets the user enter one email address: typed text is checked and, once valid, shown as a chip in
 * place of the input. Text is submitted by a trailing space, the editor action, or losing focus
 * with unsaved text. submitEmail validates it, and setEmail swaps the input for the chip. The
 * accepted address is kept in email and written to EmailHolder, which the delayed focus check
 * reads. Tapping the chip calls reset, which clears both and brings back the input.
 */
package com.dratavo.signnownew.view

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.FrameLayout
import android.widget.TextView
import android.widget.Toast
import androidx.core.widget.TextViewCompat
import app.StringResources
import com.meltadex.android.R
import common.EmailHolder
import extensions.ContentFormatter
import extensions.hide
import extensions.hideKeyboard
import extensions.onEditorAction
import extensions.show
import extensions.showKeyboard
import extensions.textString
import resources.StyleableAttrs
import resources.ViewIds

class SingleChipView : FrameLayout {

    constructor(context: Context) : super(context) {
        init(context, null)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init(context, attrs)
    }

    private lateinit var focusListener: FocusListener


    private var focusChangeListener: ((Boolean) -> Unit)? = null

    private var emailUpdaterListener: ((String) -> Unit)? = null

    private var letterAddedListener: ((String, View) -> Unit)? = null

    private var hint: String = ""

    private var email: String = ""

    private var focusOnAttach: Boolean = false

    /**
     * Default 12 is the same fallback init uses when the styled attribute is absent.
     */
    private var maxEms: Int = 12

    private val delayHandler = Handler()

    /**
     * The watcher is removed on detach and re-added on attach. Every add is preceded by a remove,
     * so it is not registered twice.
     */
    private val emailTextWatcher = object : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            editable?.let {

                // A trailing whitespace submits the typed email
                if (it.isNotEmpty() && it.last().isWhitespace()) {
                    // cleanInput removes every space from the field before the text is submitted.
                    cleanInput()
                    submitEmail(editable.toString())
                }
                // One callback is posted for every change and none is cancelled, so the listener
                // gets one call per edit, 300 ms later. editable.toString() runs at that point, so
                // it reports the text as it is then, for example already cleared by setEmail.
                getDelayHandler().postDelayed({ getLetterAddedListener()?.invoke(editable.toString(), this@SingleChipView) }, 300L)
            }
        }

        override fun beforeTextChanged(text: CharSequence?, start: Int, count: Int, after: Int) = Unit

        override fun onTextChanged(text: CharSequence?, start: Int, before: Int, count: Int) = Unit
    }

    private fun init(context: Context, attrs: AttributeSet?) {

        // Created before setupEditText, which assigns it to the input field; the lateinit property
        // must be set first.
        focusListener = FocusListener()
        // Inflation has to come before setEmail below, because setEmail looks up the chip and
        // input views.
        LayoutInflater.from(context)
                .inflate(R.layout.view_single_chip, this)

        // Attribute indices: 0 is email, 1 is hint, 2 is maxEms (default 12) and 3 is
        // focusOnAttach.
        context.obtainStyledAttributes(attrs, StyleableAttrs.singleChipView).run {
            hint = getString(1) ?: ""
            email = getString(0) ?: ""
            focusOnAttach = getBoolean(3, false)
            maxEms = getInteger(2, 12)

            recycle()
        }
        // A preset address from XML becomes a chip only when it is valid; otherwise the input
        // stays visible.
        if (email.isNotEmpty() && ContentFormatter.isValidEmail(email)) {
            setEmail(email)
        }

        // Lets the container itself hold focus, which setEmail and onAttachedToWindow use to take
        // focus away from the input.
        isFocusable = true
        isFocusableInTouchMode = true

        setupEditText()
        setupChipView()
    }

    private fun setupChipView() {
        findViewById<TextView>(ViewIds.emailChip).setOnClickListener(getChipClickListener())
        findViewById<TextView>(ViewIds.emailChip).setMaxEms(maxEms)
    }


    private fun setupEditText() {
        findViewById<EditText>(ViewIds.emailInput).hint = hint

        // Removing first keeps the watcher from being added twice.
        findViewById<EditText>(ViewIds.emailInput).removeTextChangedListener(emailTextWatcher)
        // The keyboard's editor action submits whatever is currently typed.
        findViewById<EditText>(ViewIds.emailInput).onEditorAction { view ->
            submitEmail(view.text.toString())
        }
        findViewById<EditText>(ViewIds.emailInput).onFocusChangeListener = focusListener
        findViewById<EditText>(ViewIds.emailInput).addTextChangedListener(emailTextWatcher)
    }

    private fun cleanInput() {
        val cleaned = findViewById<EditText>(ViewIds.emailInput).textString().replace(" ", "")
        findViewById<EditText>(ViewIds.emailInput)?.let {
            it.text.clear()
            it.append(cleaned)
            it.setSelection(cleaned.length)
        }
    }

    private fun getLetterAddedListener(): ((String, View) -> Unit)? {
        return letterAddedListener
    }

    fun setOnLetterAddedListener(listener: ((String, View) -> Unit)?) {
        letterAddedListener = listener
    }

    private fun getDelayHandler(): Handler {
        return delayHandler
    }

    /**
     * Returns true when the text is rejected (empty or invalid, with a toast) and false when it is
     * accepted. Only the valid branch calls setEmail and notifies emailUpdaterListener. Empty
     * input is also stripped of spaces.
     */
    fun submitEmail(email: String): Boolean {
        return when {
            ContentFormatter.isEmptyEmail(email) -> {
                cleanInput()
                Toast.makeText(StringResources.appContext(), R.string.all_empty_email_error, Toast.LENGTH_SHORT).show()
                true
            }

            ContentFormatter.isValidEmail(email) -> {
                setEmail(email)
                emailUpdaterListener?.invoke(email)
                false
            }

            else -> {
                Toast.makeText(StringResources.appContext(), R.string.invalid_email, Toast.LENGTH_SHORT).show()
                true
            }
        }
    }

    fun focusInput() {
        findViewById<EditText>(ViewIds.emailInput)?.requestFocus()
        context.showKeyboard()
    }

    /**
     * Returns to the input state by clearing the chip, the stored email and EmailHolder. A
     * non-blank email argument goes into the field as plain text; it is not submitted as a chip.
     */
    fun reset(email: String = "", focus: Boolean = false) {
        findViewById<TextView>(ViewIds.emailChip).hide()
        EmailHolder.set("")
        this.email = ""
        findViewById<TextView>(ViewIds.emailChip).text = ""

        findViewById<EditText>(ViewIds.emailInput).setText("")
        findViewById<EditText>(ViewIds.emailInput).show()
        if (!email.isBlank()) {
            findViewById<EditText>(ViewIds.emailInput).setText(email)
        }

        if (focus) {
            focusInput()
        }
    }

    /**
     * Tapping the chip first tells the listener the address is now "", then reopens the input with
     * focus and the keyboard.
     */
    private fun getChipClickListener() = OnClickListener {
        emailUpdaterListener?.invoke("")
        reset("", true)

    }

    /**
     * Re-registers the watcher that onDetachedFromWindow removed. With focusOnAttach false, the
     * container takes focus and the keyboard is hidden; with true, the input takes focus and the
     * keyboard is shown.
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        findViewById<EditText>(ViewIds.emailInput).removeTextChangedListener(emailTextWatcher)
        findViewById<EditText>(ViewIds.emailInput).addTextChangedListener(emailTextWatcher)

        if (!focusOnAttach) {
            requestFocus()
            context?.let { ctx ->
                ctx.hideKeyboard(this)
            }
        } else {
            findViewById<EditText>(ViewIds.emailInput).requestFocus()
            context?.let { ctx ->
                ctx.showKeyboard()
            }
        }
    }

    override fun onDetachedFromWindow() {
        // The watcher is removed here and added again in onAttachedToWindow.
        findViewById<EditText>(ViewIds.emailInput).removeTextChangedListener(emailTextWatcher)
        super.onDetachedFromWindow()
    }

    fun getEmail(): String {
        return email
    }

    /**
     * Switches to the chip state without validating; init and submitEmail validate before calling
     * it. Clearing the input fires the watcher when it is registered, which posts a letter-added
     * call with empty text. Focus then moves to the container and the keyboard is hidden.
     */
    fun setEmail(newEmail: String) {
        this.email = newEmail
        EmailHolder.set(newEmail)
        findViewById<EditText>(ViewIds.emailInput).hide()
        findViewById<EditText>(ViewIds.emailInput).text.clear()

        findViewById<TextView>(ViewIds.emailChip).text = newEmail
        TextViewCompat.setTextAppearance(findViewById<TextView>(ViewIds.emailChip),
                R.style.TextChipRectangle)

        findViewById<TextView>(ViewIds.emailChip).show()
        requestFocus()
        context.hideKeyboard(findViewById<EditText>(ViewIds.emailInput))
    }

    fun setEmailUpdaterListener(updaterListener: ((String) -> Unit)?) {
        emailUpdaterListener = updaterListener
    }

    fun setFocusChangeListener(updaterListener: ((Boolean) -> Unit)?) {
        focusChangeListener = updaterListener
    }

    fun setHint(hint: String) {
        this.hint = hint
        findViewById<EditText>(ViewIds.emailInput).hint = hint
    }

    /**
     * invalidate redraws the view after the chip's width limit changes.
     */
    fun setMaxEms(maxEmsCount: Int) {
        this.maxEms = maxEmsCount
        findViewById<TextView>(ViewIds.emailChip).maxEms = maxEms
        invalidate()
    }

    private fun getFocusChangeListener() = focusChangeListener

    /**
     * Forwards every focus change, then checks 100 ms later whether the typed text should be
     * submitted.
     */
    inner class FocusListener : OnFocusChangeListener {
        override fun onFocusChange(view: View?, enable: Boolean) {
            getFocusChangeListener()?.invoke(enable)
            postDelayed(DelayedValidation(enable), 100)
        }

    }

    inner class DelayedValidation
    constructor(private val enable: Boolean = false) : Runnable {
        override fun run() {
            if (EmailHolder.get().isBlank() && !enable && findViewById<EditText>(ViewIds.emailInput).textString().isNotEmpty()) {
                submitEmail(findViewById<EditText>(ViewIds.emailInput).textString())
            }
        }

    }
}
