/*
 * Implements a FrameLayout where the user types an email address (or, through submitPhone, a phone
 * number). Once the value is valid, the input field is swapped for a clickable chip that shows it.
 * Typed text reaches submitEmail in three ways: through the text watcher, the editor action, or a
 * delayed check after focus is lost. submitEmail validates the text and calls showEmailChip, or
 * shows a toast if the input is blank or invalid. The chip value is kept both in email and in
 * StringHolder.value, which the focus check reads to decide whether input is still pending.
 * Clicking the chip calls resetInput, which clears both values and brings back the editable field.
 */
package com.meltadex.app.view

import android.content.Context
import android.os.Handler
import android.text.Editable
import android.text.TextWatcher
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.Toast
import app.media.ValidationPatterns
import app.res.ChipStyleable
import app.signing.state.StringHolder
import app.util2.ContextUtils
import app.util2.TextFileUtils
import app.util2.getInputText
import app.util2.getTextString
import app.util2.hide
import app.util2.setOnEditorActionListener
import app.util2.show
import com.meltadex.android.R
import androidx.core.widget.TextViewCompat
import by.kirich1409.viewbindingdelegate.LazyViewBindingProperty
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import java.util.regex.Pattern

class SingleChipView : FrameLayout {

    /**
     * Creates the binding lazily on first access by passing this view to ChipBindingFactory, so
     * the layout must already be inflated into this view by then.
     */
    private val bindingDelegate = LazyViewBindingProperty(
        emptyVbCallback(),
        ChipBindingFactory()
    )

    private val binding by bindingDelegate

    /**
     * Hint of input EditText
     */
    private var hint: String = ""

    /**
     * Keyboard focus state change listener
     *
     * @param hasFocus current focus state
     */
    private var focusChangeListener: ((hasFocus: Boolean) -> Unit)? = null

    /**
     * Email address listener
     *
     * @param email new chip view value
     */
    private var emailUpdateListener: ((email: String) -> Unit)? = null

    /**
     * Text listener
     *
     * @param text current input text
     */
    private var letterAddedListener: ((text: String, view: View) -> Unit)? = null

    /**
     * Contains current entered email address
     */
    var email: String = ""
        /**
         * Only set internally, by showEmailChip, resetInput and the initial XML value.
         */
        private set

    /**
     * Read from styled attribute index 3; decides in onAttachedToWindow whether the input field or
     * the container takes focus.
     */
    private var focusOnAttach: Boolean = false

    /**
     * @see [android.widget.TextView.setMaxEms]
     */
    private var maxEms: Int = 12


    /** Chip editor 'done' action listener */
    var onDoneActionClicked: ((String) -> Unit)? = null

    /**
     * Bound to the looper of the thread that creates the view; used to delay letter-added
     * callbacks.
     */
    private val handler = Handler()

    private val textWatcher = object : TextWatcher {

        override fun afterTextChanged(editable: Editable?) {
            editable ?: return

            if (editable.isNotEmpty() && editable.last().isWhitespace()) {
                removeSpaces()

                submitEmail(editable.toString())
            }
            // Posted 300 ms later on every change and never cancelled, so each edit yields its own
            // callback; the text is read when the callback runs, not when it was posted.
            handler.postDelayed({ letterAddedListener?.invoke(editable.toString(), this@SingleChipView) }, 300)
        }

        /** @suppress */
        override fun onTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }

        /** @suppress */
        override fun beforeTextChanged(sequence: CharSequence?, p1: Int, p2: Int, p3: Int) {
        }
    }

    /**
     * Without attributes, every setting falls back to its default: empty hint and email, no focus
     * on attach, maxEms 12.
     */
    constructor(context: Context) : super(context) {
        applyAttributes(context)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        applyAttributes(context, attrs)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        applyAttributes(context, attrs)
    }

    /**
     * Attributes initializations - done fetched from XML
     */
    private fun applyAttributes(context: Context, attrs: AttributeSet? = null) {
        // Inflation must happen before any binding access below, because the binding only binds
        // children already present in this view.
        LayoutInflater.from(context).inflate(R.layout.view_single_chip, this)
        val array = context.obtainStyledAttributes(attrs, ChipStyleable.attrs)

        hint = array.getString(1) ?: ""
        email = array.getString(0) ?: ""
        focusOnAttach = array.getBoolean(3, false)
        maxEms = array.getInteger(2, 12)
        array.recycle()

        // An XML-supplied email appears as a chip only if it passes the email check; otherwise the
        // input field stays shown.
        if (email.isNotEmpty() && TextFileUtils.isEmailAddress(email)) showEmailChip(email)

        // Lets the container itself take focus, which showEmailChip and onAttachedToWindow rely on
        // to move focus off the input field.
        isFocusable = true
        isFocusableInTouchMode = true

        setupInputField()
        setupClearButton()
    }

    private fun setupClearButton() {
        binding.chipText.setOnClickListener { onClearClicked() }
        binding.chipText.maxEms = maxEms
    }

    private fun onClearClicked() {
        // Listeners are told the value is now empty before the field is reset and focused for new
        // input.
        emailUpdateListener?.invoke("")
        resetInput(hasFocus = true)
    }

    private fun setupInputField() {
        binding.chipEditText.hint = hint

        // Removing first keeps the watcher from being registered twice, since onAttachedToWindow
        // adds it again.
        binding.chipEditText.removeTextChangedListener(textWatcher)

        // Without a done callback, the result is submitEmail's: true when the text was blank or
        // invalid, false once a chip is shown. With a callback, the result is always true and no
        // validation happens here.
        binding.chipEditText.setOnEditorActionListener { textView ->
            val proceedToPhoneVerification = if (onDoneActionClicked == null) {
                submitEmail(textView.text.toString())
            } else {
                onDoneActionClicked?.invoke(textView.getTextString())
                true
            }

            proceedToPhoneVerification
        }

        binding.chipEditText.onFocusChangeListener = FocusHandler()
        binding.chipEditText.addTextChangedListener(textWatcher)
    }

    /**
     * Submit current input text value.
     *
     * @return `true` if value wasn't submitted to `email` variable
     */
    fun submitEmail(email: String): Boolean = if (TextFileUtils.isBlankOrNull(email)) {
        // Whitespace-only input is stripped from the field before the error toast.
        removeSpaces()
        Toast.makeText(context, R.string.all_empty_email_error, Toast.LENGTH_SHORT).show()
        true
    } else if (TextFileUtils.isEmailAddress(email)) {
        // Accepted input becomes the chip before listeners hear of it.
        showEmailChip(email)
        emailUpdateListener?.invoke(email)
        false
    } else {
        Toast.makeText(context, R.string.invalid_email, Toast.LENGTH_SHORT).show()
        true
    }

    fun submitPhone(phone: String) {
        when {
            TextFileUtils.isBlankOrNull(phone) -> {
                removeSpaces()
                Toast.makeText(context, R.string.all_empty_email_error, Toast.LENGTH_SHORT).show()
            }

            // The pattern is compiled on every call; a match is shown through the same chip and
            // reported to the email listener.
            Pattern.compile(ValidationPatterns.phonePattern).matcher(phone).matches() -> {
                showEmailChip(phone)
                emailUpdateListener?.invoke(phone)
            }

            else -> {
                Toast.makeText(context, R.string.invite_signers_enter_valid_phone, Toast.LENGTH_SHORT)
                    .show()
            }
        }
    }

    /**
     * Request the focus, toggle keyboard - so user is able to enter some text
     */
    fun requestInputFocus() {
        binding.chipEditText.requestFocus()
        ContextUtils.toggleKeyboard(context)
    }

    /**
     * Restores "start" view state - EditText view if user want to be inputted
     *
     * @param setupText (optional) text to be restored and displayed after reset
     * @param hasFocus (optional) should input EditText hold a focus after all
     */
    fun resetInput(setupText: String = "", hasFocus: Boolean = false) {
        binding.chipText.hide()

        // Clearing the shared value lets a later focus loss submit newly typed text again.
        StringHolder.value = ""
        email = ""
        binding.chipText.text = ""
        // Setting text here also fires the text watcher, which posts a letter-added callback.
        binding.chipEditText.setText("")

        binding.chipEditText.show()
        if (!setupText.isBlank()) {
            binding.chipEditText.setText(setupText)
        }

        if (hasFocus) requestInputFocus()
    }

    /**
     * @see [android.view.View.onAttachedToWindow]
     */
    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        binding.chipEditText.removeTextChangedListener(textWatcher)
        binding.chipEditText.addTextChangedListener(textWatcher)

        if (focusOnAttach) {
            binding.chipEditText.requestFocus()
            context?.let { ContextUtils.toggleKeyboard(it) }
        } else {
            // Focus goes to the focusable container rather than the input field, and the keyboard
            // is hidden.
            requestFocus()
            context?.let { ContextUtils.hideKeyboard(it, this) }
        }
    }

    /**
     * @see android.view.View.onDetachedFromWindow
     */
    override fun onDetachedFromWindow() {
        binding.chipEditText.removeTextChangedListener(textWatcher)
        super.onDetachedFromWindow()
    }

    fun showEmailChip(email: String) {
        this.email = email
        // Set before focus moves away below, so the delayed focus check finds a held value and
        // does not submit again.
        StringHolder.value = email
        binding.chipEditText.hide()
        binding.chipEditText.text.clear()
        binding.chipText.text = email
        TextViewCompat.setTextAppearance(binding.chipText, R.style.TextChipRectangle)
        binding.chipText.show()
        // Taking focus on the container makes the hidden input field lose focus, which triggers
        // FocusHandler.
        requestFocus()
        ContextUtils.hideKeyboard(context, binding.chipEditText)
    }

    fun setEmailUpdaterListener(listener: (email: String) -> Unit) {
        emailUpdateListener = listener
    }

    fun setFocusChangeListener(listener: (hasFocus: Boolean) -> Unit) {
        focusChangeListener = listener
    }

    fun setHint(hint: String) {
        this.hint = hint
        binding.chipEditText.hint = this.hint
    }

    fun setMaxEms(maxEms: Int) {
        this.maxEms = maxEms
        binding.chipEditText.maxEms = this.maxEms
        invalidate()
    }

    fun setOnLetterAddedListener(listener: ((text: String, view: View) -> Unit)?) {
        letterAddedListener = listener
    }

    private fun removeSpaces() {
        val value = getInputText(binding.chipEditText).filterNot { it.isWhitespace() }
        binding.chipEditText.text.clear()
        binding.chipEditText.append(value)
        binding.chipEditText.setSelection(value.length)
    }

    /**
     * Keyboard focus state change listener
     */
    private inner class FocusHandler : View.OnFocusChangeListener {

        /** @suppress */
        override fun onFocusChange(view: View, hasFocus: Boolean) {
            focusChangeListener?.invoke(hasFocus)
            // The check runs 100 ms later, so a chip shown in the meantime is seen.
            postDelayed(DelayedFocusCheck(hasFocus), 100)
        }
    }

    /**
     * Submits the pending input once focus is lost and no chip value is held
     */
    private inner class DelayedFocusCheck(private val hasFocus: Boolean = false) : Runnable {

        override fun run() = with(binding) {
            // Submits only when no chip value is held, focus was lost and the field has text;
            // StringHolder.value is read through its type, so it is not per view.
            if (StringHolder.value.isBlank()) {
                if (!hasFocus) {
                    if (getInputText(chipEditText).isNotEmpty()) {
                        submitEmail(getInputText(chipEditText))
                    }
                }
            }
        }
    }
}
