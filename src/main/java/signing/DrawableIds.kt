package signing

import com.meltadex.android.R

/** Row backgrounds of the signature list; the default signature gets its own. */
object DrawableIds {
    @JvmField val signBackground = R.drawable.bg_multisign_sign
    @JvmField val defaultSignBackground = R.drawable.bg_multisign_sign_default
}
