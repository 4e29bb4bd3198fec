/*
 * Declares the invite analytics events as annotated interface methods; each method is bound
 * through @TrackEvent to one event name and a dispatcher list, and arguments tagged with
 * @ParamName travel as named event properties. The seven invite-screen events go to Amplitude
 * only, while the four quick-invite events go to the ABTest dispatcher only. No method returns
 * anything, so callers simply fire the call at the moment the action happens.
 */
package analytics

import analytics3.ParamName
import analytics3.TrackEvent
import dispatch.AnalyticsDispatcher

interface InviteAnalyticsEvents {


    /**
     * The mode argument is sent under the property name "mode", telling free-form invites apart
     * from field invites.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-opened")
    fun trackInvitesOpened(
        @ParamName(paramName = "mode") mode: InviteMode
    )


    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-send-tapped")
    fun trackSendTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-add-step-tapped")
    fun trackAddStepTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-cc-tapped")
    fun trackCcTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-settings-tapped")
    fun trackSettingsTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-recipient-settings-tapped")
    fun trackRecipientSettingsTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.Amplitude], eventName = "sn-app-invites-viewer-tapped")
    fun trackViewerTapped()

    /**
     * Quick-invite events use ABTest instead of Amplitude, so they won't appear alongside the
     * invite-screen events above.
     */
    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-quick-invite-opened")
    fun trackQuickInviteOpened(
        @ParamName(paramName = "mode") mode: InviteMode
    )

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-quick-invite-intention")
    fun trackQuickInviteIntention()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-quick-invite-configure-tapped")
    fun trackQuickInviteConfigureTapped()

    @TrackEvent(dispatchers = [AnalyticsDispatcher.ABTest], eventName = "sn-app-quick-invite-opening-failed")
    fun trackQuickInviteOpeningFailed()
}
