/*
 * Defines the closed set of events the app raises. Every event is a Resource.CancelledResource, so
 * it can be passed wherever that resource type is accepted.
 */
package app.event

import app.media.Resource

sealed class AppEvent: Resource.CancelledResource()  {
    data object AppLaunched: AppEvent()
    data object EditorOpened: AppEvent()
    data object KioskClosed: AppEvent()
    data object DocFieldInviteSent: AppEvent()
    object NoDetail: AppEvent()

    data object TrialStarted: AppEvent()
    /**
     * Carries the star count exactly as given, with no range check here.
     */
    data class Rated(val stars: Int): AppEvent()
    /** The documents list changed and open lists should load it again. */
    data object DocumentsUpdated: AppEvent()
    /**
     * Signing outcomes share their own sealed parent, so one branch can match all of them.
     */
    sealed class SignedEvent: AppEvent() {
        data object Signed: SignedEvent()
        data object InPersonSigned: SignedEvent()
        object SignedOther: SignedEvent()
        companion object
    }
}
