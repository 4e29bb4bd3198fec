/*
 * Events for SessionEventHandler: a signing-link share carrying its item id, or a session start.
 */
package analytics3

sealed class SessionEvent {
    data class SigningLinkShared(val isTemplate: Boolean,
                                 val shareItemId: String) : SessionEvent()

    data object AppSessionStarted : SessionEvent()
}
