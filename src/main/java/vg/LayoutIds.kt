package vg

import com.meltadex.android.R

/** Layouts of the auth screens of the second design (sign-in/sign-up form, forgot password). */
object LayoutIds {
    @JvmField val activity_auth = R.layout.activity_auth
    @JvmField val activity_forgot_password = R.layout.activity_forgot_password
}
