package routes

import app.media.Resource

/**
 * Published when the documents entry of the navigation is chosen.
 */
class DocumentsEvent : Resource.CancelledResource()
