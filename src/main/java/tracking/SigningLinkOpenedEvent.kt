package tracking

import app.media.Resource

/**
 * Published when a signing link screen is opened, for a template or a document.
 */
class SigningLinkOpenedEvent(val isTemplate: Boolean) : Resource.PlaceholderResource()
