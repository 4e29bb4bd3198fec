package tracking

import app.media.Resource

/**
 * Published when the templates screen is opened.
 */
class TemplatesEnteredEvent : Resource.PlaceholderResource()
