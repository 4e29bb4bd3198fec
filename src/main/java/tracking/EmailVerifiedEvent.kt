package tracking

import app.media.Resource

/**
 * Published when the user's email address has been verified.
 */
class EmailVerifiedEvent : Resource.PlaceholderResource()
