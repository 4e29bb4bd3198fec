package routes

import app.media.Resource

/**
 * Published when the settings entry of the navigation is chosen.
 */
class SettingsEvent : Resource.CancelledResource()
