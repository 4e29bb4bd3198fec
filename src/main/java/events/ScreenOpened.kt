package events

import app.media.Resource

/**
 * Published when a screen comes up; it carries no data.
 */
class ScreenOpened : Resource.PlaceholderResource()
