package events

import app.media.Resource

/**
 * Published when a screen has been created.
 */
class ViewCreatedEvent : Resource.PlaceholderResource()
