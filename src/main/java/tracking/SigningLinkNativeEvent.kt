package tracking

import app.media.Resource

/**
 * Published when a signing link is shared through the system share sheet; shareItemId is the id of
 * the shared template or document.
 */
class SigningLinkNativeEvent(val isTemplate: Boolean, val shareItemId: String) : Resource.PlaceholderResource()
