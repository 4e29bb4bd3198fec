package app.signature2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import com.meltadex.signature_wizard.typing.typing.SignatureTypingActivity

/**
 * A single shared holder for the typed-signature screen's result, so only one typing flow can be
 * in progress at a time.
 */
object SignatureTyping {
    private var bitmap: Bitmap? = null
    private var text: String = ""
    private var typeface: Typeface? = null
    private var label = ""

    private var type: FontChoice = FontChoice.Default

    fun getType(): FontChoice {
        return type
    }

    /**
     * Returns null unless a bitmap, a typeface and non-empty text and label are all set.
     */
    fun build(): RenderedSignature? {
        // Local copies of the mutable fields, so the null checks smart-cast and the values can't
        // change between check and use.
        val bitmap = bitmap
        val typeface = typeface
        if (bitmap == null || text.isEmpty() || typeface == null || label.isEmpty()) {
            return null
        }

        return RenderedSignature(bitmap, text, typeface, label)
    }

    fun setBitmap(bitmap: Bitmap?) {
        this.bitmap = bitmap
    }

    fun setText(text: String) {
        this.text = text
    }

    fun setLabel(label: String) {
        this.label = label
    }

    fun setTypeface(typeface: Typeface?) {
        this.typeface = typeface
    }

    fun startForResult(
        activity: Activity,
        requestCode: Int,
        type: FontChoice,
    ) {
        // Clears the previous result before launching, so build gives null until the new screen
        // sets every field again.
        bitmap = null
        text = ""
        typeface = null
        label = ""
        this.type = type
        activity.startActivityForResult(Intent(activity, SignatureTypingActivity::class.java), requestCode)
    }

    fun startForResultFromFragment(
        fragment: Fragment,
        requestCode: Int,
        type: FontChoice,
    ) {
        // Same reset as startForResult, but the activity is launched from the fragment so the
        // result returns there.
        bitmap = null
        text = ""
        this.typeface = null
        label = ""
        this.type = type
        fragment.startActivityForResult(
            Intent(fragment.context, SignatureTypingActivity::class.java),
            requestCode
        )
    }
}
