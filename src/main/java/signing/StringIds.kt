package signing

import com.meltadex.android.R

/** Titles of the "add" row of the signature list, one for each kind of sign. */
object StringIds {
    @JvmField val signature = R.string.multisign_add_signature
    @JvmField val initials = R.string.multisign_add_initials
    @JvmField val stamp = R.string.multisign_add_stamp
}
