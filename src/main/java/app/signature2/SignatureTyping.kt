/*
 * Shared global state for typing a signature. A start method clears every field, records the font
 * choice, then launches SignatureTypingActivity for a result. build later turns whatever values
 * were set into a RenderedSignature. Since the state is global, a new launch wipes values left by
 * an earlier one.
 */
package app.signature2

import android.app.Activity
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Typeface
import androidx.fragment.app.Fragment
import com.meltadex.signature_wizard.typing.typing.SignatureTypingActivity

object SignatureTyping {
    var bitmap: Bitmap? = null
    var text: String = ""
    var typeface: Typeface? = null
    var label = ""

    var type: FontChoice = FontChoice.Default
        private set

    /**
     * Returns null unless bitmap and typeface are set and text and label are non-empty. Copying
     * the properties into locals lets the null checks smart-cast.
     */
    fun build(): RenderedSignature? {
        val bitmap = bitmap
        val typeface = typeface
        if (bitmap == null || text.isEmpty() || typeface == null || label.isEmpty()) {
            return null
        }

        return RenderedSignature(bitmap, text, typeface, label)
    }

    fun startForResult(
        activity: Activity,
        requestCode: Int,
        type: FontChoice,
    ) {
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
