package resources

import com.meltadex.android.R

/**
 * Layouts shared by the sign-in and sign-up screens.
 */
object AuthLayouts {
    @JvmField val form_layout = R.layout.form_layout
}
