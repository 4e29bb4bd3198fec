package tracking

import app.media.Resource

/**
 * Published when a document from the scan-to-fill integration was opened successfully.
 */
class Scan2FillEvent : Resource.PlaceholderResource()
