package tracking

import app.media.Resource

/**
 * Published when a document signed in kiosk mode has been uploaded.
 */
class KioskSignedEvent(val documentId: String, val documentName: String) : Resource.PlaceholderResource()
