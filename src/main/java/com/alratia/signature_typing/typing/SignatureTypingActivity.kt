/*
 * Lets the user type a signature, mirrors it into a preview in the selected font, resizes it, and
 * hands off to StylesActivity to choose a font. onCreate sets the title and hint from
 * SignatureDraft.mode(), initialises SignatureFonts and wires the listeners. onResume reapplies
 * the typeface, so a font picked in StylesActivity shows up on return. Confirming stores the text,
 * font id, typeface and a bitmap of the preview in SignatureDraft, then saves it. Every view is
 * reached through findViewCached.
 */
package com.alratia.signature_typing.typing

import android.app.Activity
import android.os.Bundle
import android.text.Editable
import android.text.TextWatcher
import android.util.TypedValue
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.TextView
import androidx.annotation.StringRes
import androidx.appcompat.app.AppCompatActivity
import com.alratia.signature_typing.styles.StylesActivity
import signature.SignatureDraft
import signature.SignatureFonts
import signature.SignatureMode
import res.LayoutIds
import res.StringIds
import res.ViewIds
import utils.ViewUtils

class SignatureTypingActivity : AppCompatActivity() {

    private val viewCache = HashMap<Int, View?>()

    /**
     * Views are cached by id after the first lookup. A null result is looked up again on the next
     * call, because getOrPut treats a stored null as absent.
     */
    fun findViewCached(resId: Int): View? = viewCache.getOrPut(resId) { findViewById(resId) }

    @StringRes
    private fun getHintResId() = when (SignatureDraft.mode()) {
        SignatureMode.Typed -> StringIds.typedHint
        SignatureMode.Drawn -> StringIds.drawnHint
    }

    private fun focusInput() {
        (findViewCached(ViewIds.signatureInput) as EditText).requestFocus()
    }

    /**
     * first() throws NoSuchElementException if the selected font is not among fonts(). The same
     * lookup is repeated in saveSignature.
     */
    private fun applyTypeface() {
        (findViewCached(ViewIds.signaturePreview) as TextView).typeface = SignatureFonts.fonts()
            .first { it == SignatureFonts.selectedFont() }
            .let { ViewUtils.loadTypeface(it.path, this) }
    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(LayoutIds.activitySignatureTyping)
        setupTexts()
        // This must run before applyTypeface reads fonts. onResume always follows onCreate, so
        // that order holds.
        SignatureFonts.init(this)
        setupListeners()
    }

    override fun onResume() {
        // Runs on every return to this screen, including coming back from StylesActivity after a
        // font was picked there.
        applyTypeface(); focusInput(); super.onResume()
    }

    private fun setupListeners() {
        (findViewCached(ViewIds.clearButton) as ImageView).setOnClickListener { (findViewCached(ViewIds.signatureInput) as EditText).setText("") }
        (findViewCached(ViewIds.signatureInput) as EditText).addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // The preview copies the input on each change. The size buttons are enabled only while
            // the text is non-empty, so the clear button's setText("") disables them again.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                (findViewCached(ViewIds.signaturePreview) as TextView).text = s.toString()
                setActionButtonsEnabled(s.toString().isNotEmpty())
            }
            override fun afterTextChanged(s: Editable?) {}
        })
        (findViewCached(ViewIds.confirmButton) as ImageView).setOnClickListener { saveSignature() }
        (findViewCached(ViewIds.closeButton) as ImageView).setOnClickListener { finish() }
        (findViewCached(ViewIds.increaseSizeButton) as ImageView).setOnClickListener { changeTextSize(true) }
        (findViewCached(ViewIds.decreaseSizeButton) as ImageView).setOnClickListener { changeTextSize(false) }
        (findViewCached(ViewIds.stylesButton) as TextView).setOnClickListener {
            // The preview text is sent, or the mode's hint if it is empty, so the styles list
            // always has something to render.
            val text = (findViewCached(ViewIds.signaturePreview) as TextView?)?.text?.toString()
                .takeUnless { it.isNullOrEmpty() }
                ?: getString(getHintResId())
            StylesActivity.Launcher.start(this, text)
        }
    }

    private fun setupTexts() {
        (findViewCached(ViewIds.title) as TextView).setText(
            when (SignatureDraft.mode()) {
                SignatureMode.Typed -> StringIds.typedTitle
                SignatureMode.Drawn -> StringIds.drawnTitle
            }
        )
        (findViewCached(ViewIds.signaturePreview) as TextView).setHint(getHintResId())
        setActionButtonsEnabled(false)
    }

    // Stores the typed text, the selected font and the rendered preview as the signature
    private fun saveSignature() {
        val text = (findViewCached(ViewIds.signaturePreview) as TextView?)?.text?.toString().orEmpty()
        // With empty text the screen closes without saving and without setResult, so the caller
        // gets the default RESULT_CANCELED.
        if (text.isEmpty()) {
            finish()
            return
        }
        with(SignatureDraft) {
            setText(text)
            // Only the font id is stored here; the loaded typeface is stored separately below.
            setFont(SignatureFonts.selectedFont().id)
        }
        SignatureFonts.fonts()
            .first { it == SignatureFonts.selectedFont() }
            .also { SignatureDraft.setTypeface(ViewUtils.loadTypeface(it.path, this)) }
        (findViewCached(ViewIds.signaturePreview) as TextView).let {
            // The bitmap is taken from the preview at its current size and typeface, so it matches
            // what the user sees.
            SignatureDraft.setImage(ViewUtils.textBitmap((findViewCached(ViewIds.signaturePreview) as TextView)))
        }
        // Called after every setter, so the saved draft holds text, font, typeface and image
        // together.
        SignatureDraft.save()
        setResult(Activity.RESULT_OK)
        finish()
    }

    private fun setActionButtonsEnabled(value: Boolean) {
        // Only the size buttons are toggled. The confirm button stays enabled, and saveSignature
        // handles empty text itself.
        ViewUtils.setViewEnabled(findViewCached(ViewIds.increaseSizeButton) as ImageView, value)
        ViewUtils.setViewEnabled(findViewCached(ViewIds.decreaseSizeButton) as ImageView, value)
    }

    private fun changeTextSize(increase: Boolean) {
        // textSize is in pixels, so the new value is set with COMPLEX_UNIT_PX. For example, 60px
        // becomes 65px when increasing and 55px when decreasing.
        val newSize = if (increase)
            (findViewCached(ViewIds.signaturePreview) as TextView).textSize + 5
        else (findViewCached(ViewIds.signaturePreview) as TextView).textSize - 5

        (findViewCached(ViewIds.signaturePreview) as TextView).setTextSize(TypedValue.COMPLEX_UNIT_PX, newSize)
        // The same pixel size is also stored in SignatureFonts.
        SignatureFonts.setFontSize(newSize)
    }
}
