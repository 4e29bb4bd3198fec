package auth

import app.media.Resource

/**
 * Cancelled resource that routeAfterSignIn publishes when the account is under three minutes old.
 */
class RecentSignInWarning : Resource.CancelledResource()
