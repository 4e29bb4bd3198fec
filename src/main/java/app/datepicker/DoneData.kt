/*
 * Title and message that the presenter builds from the kiosk done settings.
 */
package app.datepicker

data class DoneData(
    val title: String,
    val message: String,
)
