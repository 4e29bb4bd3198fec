package tracking

import app.media.Resource

/**
 * Published when the user starts creating a document.
 */
class DocCreationStartedEvent : Resource.PlaceholderResource()
