package tracking

import app.media.Resource

/**
 * Published when the trial banner is tapped.
 */
class TrialBannerTappedEvent : Resource.PlaceholderResource()
