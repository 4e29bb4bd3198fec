package tracking

import app.media.Resource

/**
 * Published when the two-factor code screen is shown.
 */
class TfaScreenOpenedEvent : Resource.PlaceholderResource()
