package app.analytics

import app.media.Resource

/**
 * Analytics event: the user opened the upload menu of the list screens (the add button).
 */
class UploadMenuOpenedEvent : Resource.PlaceholderResource()
