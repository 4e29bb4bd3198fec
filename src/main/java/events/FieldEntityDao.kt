package events

import app.media.Resource

/**
 * Published when the user signed in from an email verification link.
 */
class FieldEntityDao : Resource.PlaceholderResource()
