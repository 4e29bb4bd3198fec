/*
 * A closed set of screen events: the screen finished, or an invite was sent.
 */
package app.di3

sealed interface ScreenEvent {
    data object ScreenFinished : ScreenEvent
    data object InviteSent : ScreenEvent
}
