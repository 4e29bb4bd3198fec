/*
 * Lets the user type a signature, shows it in a preview view in the chosen script font, and on
 * save renders that preview into a bitmap. The bitmap, label, script key and typeface go into the
 * SignatureTyping object. ScriptSettings is state shared with StylesActivity: picking a style
 * there sets currentScript and finishes that screen, so onResume reapplies the typeface here.
 * Keystrokes go through TypingTextWatcher, which copies the trimmed text into subtitleView and
 * shows the size and save controls only while that text is non-empty.
 */
package com.meltadex.signature_wizard.typing.typing

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Paint
import android.graphics.Rect
import android.os.Bundle
import android.util.TypedValue
import bindings.wizard.TextEditorBinding
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.signature_wizard.typing.styles.StylesActivity
import by.kirich1409.viewbindingdelegate.viewBinding
import by.kirich1409.viewbindingdelegate.internal.emptyVbCallback
import app.signature2.FontChoice
import app.signature2.ScriptSettings
import app.signature2.SignatureTyping
import ui.applyDefaultInsets
import app.util2.setVisibleOrGone as setVisible
import wizard.DeepLinkState
import wizard.Layouts
import app.ui2.loadFont
import kotlin.math.abs

/**
 * SignatureTypingActivity
 * Draws the signature on the screen using typography
 */
class SignatureTypingActivity : BaseActivity(Layouts.signatureTyping) {

    private val binding: TextEditorBinding by viewBinding(
        emptyVbCallback(), SignatureTypingBindingFactory()
    )

    /**
     *  Store the typed signature as the result and close the screen
     */
    private fun saveTypedSignature() {
        val label = binding.subtitleView.text?.toString() ?: ""
        if (label.isEmpty()) {
            finish()
        }
        SignatureTyping.label = label
        // SignatureTyping.text receives the script key, while the typed text itself is stored in
        // label.
        SignatureTyping.text = ScriptSettings.currentScript.key
        // first matches by reference and throws NoSuchElementException if currentScript is not the
        // same instance as an entry in allScripts.
        ScriptSettings.allScripts.first {
            it === ScriptSettings.currentScript
        }.let {
            SignatureTyping.typeface = loadFont(it.resId, this)
            // Drawing with subtitleView's own Paint makes the bitmap use the preview's typeface,
            // size and color.
            SignatureTyping.bitmap = renderTextBitmap(
                binding.subtitleView.paint,
                binding.subtitleView.text.toString()
            )
            setResult(Activity.RESULT_OK)
            finish()
        }
    }

    /**
     * Set up visibility for control Views
     */
    internal fun setControlsVisible(visible: Boolean) = binding.run {
        deleteIcon.setVisible(visible)
        redoIcon.setVisible(visible)
        undoIcon.setVisible(visible)
    }

    /**
     * @return [Bitmap] from the text on the screen
     */
    private fun renderTextBitmap(paint: Paint, text: String): Bitmap {
        // Three spaces on each side make the bitmap wider than the bare text by the measured width
        // of six spaces.
        val offset = "   "

        val text = offset + text + offset

        val width: Int = paint.measureText(text).toInt()
        val textBounds = Rect()
        paint.getTextBounds(text, 0, text.length, textBounds)

        // Text bounds are measured from the baseline, so top is negative and bottom is the
        // descent. For example, top -40 and bottom 10 give a 50 px tall bitmap with the baseline
        // drawn at y = 40.
        val top: Int = abs(textBounds.top)
        val bottom: Int = abs(textBounds.bottom)

        val image = Bitmap.createBitmap(width, top + bottom, Bitmap.Config.ARGB_8888)

        val canvas = Canvas(image)
        canvas.drawText(text, 0f, top.toFloat(), paint)

        return image
    }

    /**
     * Adjust the text size of the signature typing text
     */
    private fun adjustTextSize(increase: Boolean) = binding.run {
        // textSize is in pixels, which is why setTextSize uses COMPLEX_UNIT_PX. The result is
        // clamped to at least 8. For example, 10 minus 5 gives 5, which becomes 8.
        val new = if (increase) subtitleView.textSize + 5 else subtitleView.textSize - 5
        val finalSize = if (new < 8f) 8f else new
        subtitleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, finalSize)
        ScriptSettings.size = finalSize
    }

    /**
     * @return Hint depending on the [SignatureTyping.type]
     */
    private fun getHintResId() = when (SignatureTyping.type) {
        FontChoice.Default -> DeepLinkState.defaultHint
        FontChoice.Custom -> DeepLinkState.customHint
    }

    private fun focusInput() {
        binding.textField.requestFocus()
    }

    /**
     * Set up the text font from the [ScriptSettings.currentScript]
     */
    private fun applyTypeface() {
        ScriptSettings.allScripts.first {
            it === ScriptSettings.currentScript
        }.let {
            binding.subtitleView.typeface = loadFont(it.resId, this)
        }
    }

    /**
     * Set up the view listeners
     */
    private fun bindListeners() = with(binding) {
        clearIcon.setOnClickListener { clearInput(binding) }
        textField.addTextChangedListener(TypingTextWatcher(binding, this@SignatureTypingActivity))
        undoIcon.setOnClickListener { saveTypedSignature() }
        backIcon.setOnClickListener { finish() }
        // The delete icon grows the text, the redo icon shrinks it, and the undo icon saves the
        // signature.
        deleteIcon.setOnClickListener { adjustTextSize(true) }
        redoIcon.setOnClickListener { adjustTextSize(false) }
        titleView.setOnClickListener { onNextClick(binding, this@SignatureTypingActivity) }
    }

    private fun setupInitialState() {
        val counter = when (SignatureTyping.type) {
            FontChoice.Default -> DeepLinkState.defaultTitle
            FontChoice.Custom -> DeepLinkState.customTitle
        }
        binding.run {
            counterView.setText(counter)
            subtitleView.setHint(getHintResId())
            setControlsVisible(false)
            applyDefaultInsets(contentLayout)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupInitialState()
        // ScriptSettings.init runs before the listeners are bound, so that a text change or style
        // pick never sees uninitialized settings.
        ScriptSettings.init(this)
        bindListeners()
    }

    override fun onResume() {
        // Runs on every resume, so a style chosen in StylesActivity shows up as soon as this
        // screen returns.
        applyTypeface()
        focusInput()
        super.onResume()
    }

    companion object {
        /**
         * Clear the text field of the [binding]
         */
        private fun clearInput(binding: TextEditorBinding) {
            binding.textField.setText("")
        }

        /**
         * Open [StylesActivity] with the typed text, or with the hint if nothing was typed
         */
        private fun onNextClick(
            binding: TextEditorBinding,
            activity: SignatureTypingActivity
        ) = with(binding) {
            // An empty preview falls back to the hint string for the current FontChoice, so
            // StylesActivity always receives some text to display.
            val text = subtitleView.text?.toString().takeUnless { it.isNullOrEmpty() }
                ?: activity.getString(
                    activity.getHintResId()
                )
            StylesActivity.launch(
                activity,
                text
            )
        }
    }
}
