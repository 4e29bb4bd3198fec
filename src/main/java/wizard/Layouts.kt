package wizard

import com.meltadex.android.R

/**
 * Layouts of the signature wizard's typing and style screens.
 */
object Layouts {
    @JvmField val styles = R.layout.activity_styles
    @JvmField val signatureTyping = R.layout.activity_signature_typing
}
