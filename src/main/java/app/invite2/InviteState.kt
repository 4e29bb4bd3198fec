/*
 * Invite state: Valid, or Ready with an ordered list of steps.
 */
package app.invite2

sealed interface InviteState {
    data object Valid : InviteState

    class Ready(val steps: List<InviteStep2>) : InviteState
}
