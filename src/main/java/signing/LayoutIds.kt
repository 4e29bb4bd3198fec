package signing

import com.meltadex.android.R

/** Layouts of the signature list of the multi-sign screen. */
object LayoutIds {
    @JvmField val itemSign = R.layout.item_multisign_sign
    @JvmField val itemAddSign = R.layout.item_multisign_add_sign
}
