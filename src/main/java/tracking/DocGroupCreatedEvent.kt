package tracking

import app.media.Resource

/**
 * Published when a document group has been created.
 */
class DocGroupCreatedEvent : Resource.PlaceholderResource()
