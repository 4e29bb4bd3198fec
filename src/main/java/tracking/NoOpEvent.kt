package tracking

import app.media.Resource

/**
 * An event that the router receives and ignores.
 */
class NoOpEvent : Resource.PlaceholderResource()
