package signing

import com.meltadex.android.R

/** Titles of the "add" row of the signature list, one for each kind of sign. */
object StringIds {
    @JvmField val signature = R.string.multisign_add_signature
    @JvmField val initials = R.string.multisign_add_initials
    @JvmField val stamp = R.string.multisign_add_stamp
    @JvmField val signTitle = R.string.multisign_sign_title
    @JvmField val signCountMessage = R.string.multisign_sign_count_message
    @JvmField val deleteSignMessage = R.string.multisign_delete_sign_message
    @JvmField val deleteSignTitle = R.string.multisign_delete_sign_title
    @JvmField val deleteButtonText = R.string.multisign_delete
    @JvmField val cancelButtonText = R.string.c_cancel
}
