package authmodule

import com.meltadex.android.R

/**
 * Layouts of the auth screens.
 */
object AuthLayouts {
    @JvmField val welcome = R.layout.welcome_card
    @JvmField val forgotPassword = R.layout.activity_forgot_password
}
