package auth

import app.media.Resource

/**
 * Cancelled resource subtype with no members; its class alone marks it.
 */
class GenericSignInWarning : Resource.CancelledResource()
