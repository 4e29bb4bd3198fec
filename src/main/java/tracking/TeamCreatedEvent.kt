package tracking

import app.media.Resource

/**
 * Published when a team has been created.
 */
class TeamCreatedEvent : Resource.PlaceholderResource()
