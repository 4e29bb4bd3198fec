package vg

import com.meltadex.android.R

/** Views of the auth screens of the second design: the single sign-on button of the form. */
object ViewIds {
    @JvmField val sso_sign_in = R.id.button_continue_with_sso
}
