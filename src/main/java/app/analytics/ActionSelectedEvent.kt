package app.analytics

import app.media.Resource
import app.picker.ActionDescriptor

/**
 * Analytics event: the user chose [action] in a sheet of the list screens.
 */
data class ActionSelectedEvent(val action: ActionDescriptor) : Resource.PlaceholderResource()
