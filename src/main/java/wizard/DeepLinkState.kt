package wizard

import com.meltadex.android.R

/**
 * Titles and hints of the signature typing and style screens; "custom" is the initials variant.
 */
object DeepLinkState {
    @JvmField val defaultTitle = R.string.signature_typing_title
    @JvmField val customTitle = R.string.signature_typing_initials_title
    @JvmField val defaultHint = R.string.signature_typing_hint
    @JvmField val customHint = R.string.signature_typing_initials_hint
    @JvmField val stylesTitle = R.string.signature_styles_title
}
