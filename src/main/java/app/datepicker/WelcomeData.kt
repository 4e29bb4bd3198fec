/*
 * Title and message that the presenter builds from the kiosk welcome settings.
 */
package app.datepicker

data class WelcomeData(
    val title: String,
    val message: String,
)
