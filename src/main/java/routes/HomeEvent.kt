package routes

import app.media.Resource

/**
 * Published when the home entry of the navigation is chosen.
 */
class HomeEvent : Resource.CancelledResource()
