package app.analytics

import app.media.Resource

/**
 * Analytics event of the documents list screen; it carries no data.
 */
class TrialBannerClicked : Resource.PlaceholderResource()
