package app.event

import app.media.Resource

/**
 * Published once when the splash screen starts.
 */
class SplashEvent : Resource.CancelledResource()
