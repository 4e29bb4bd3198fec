package tracking

import app.media.Resource

/**
 * Published when uploading a document signed in kiosk mode failed.
 */
class KioskErrorEvent(val documentId: String) : Resource.PlaceholderResource()
