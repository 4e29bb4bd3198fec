package tracking

import app.media.Resource

/**
 * Published when a template has been created.
 */
class TemplateCreatedEvent : Resource.PlaceholderResource()
