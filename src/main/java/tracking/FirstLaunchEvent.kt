package tracking

import app.media.Resource

/**
 * Published on the first launch of the app; EventRouter reports it once.
 */
class FirstLaunchEvent : Resource.PlaceholderResource()
