package tracking

import app.media.Resource

/**
 * Published when a signing link is copied; shareItemId is the id of the shared template or
 * document.
 */
class SigningLinkCopiedEvent(val isTemplate: Boolean, val shareItemId: String) : Resource.PlaceholderResource()
