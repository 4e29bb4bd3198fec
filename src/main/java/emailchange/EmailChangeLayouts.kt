package emailchange

/**
 * Layouts of the email change screens.
 */
object EmailChangeLayouts {
    @JvmField val emailChangeSuccessActivity = R.layout.email_change_success_activity
}
