/*
 * Tells whether name options exist; both cases carry a note, and Available also records the
 * checked flag.
 */
package app.kiosk.nameconfig

sealed class Availability(open val noteText: CharSequence) {
    class Unavailable(
        override val noteText: CharSequence
    ) : Availability(noteText)

    data class Available(
        val isChecked: Boolean,
        override val noteText: CharSequence
    ) : Availability(noteText)
}
