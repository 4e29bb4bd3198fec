package tracking

import app.media.Resource

/**
 * Published when the teams screen is opened.
 */
class TeamsEnteredEvent : Resource.PlaceholderResource()
