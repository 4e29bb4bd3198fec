package tracking

import app.media.Resource

/**
 * Published when the promotion banner is tapped.
 */
class BannerTappedEvent : Resource.PlaceholderResource()
