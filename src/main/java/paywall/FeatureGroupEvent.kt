package paywall

import app.media.Resource
import app.paywall2.FeatureGroup

/**
 * Published when a paywall for a feature group is shown.
 */
class FeatureGroupEvent(val group: FeatureGroup) : Resource.PlaceholderResource()
