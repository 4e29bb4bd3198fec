package tracking

import app.media.Resource

/**
 * Published when a document from the PDF filler integration was opened successfully.
 */
class PdfFillerSuccessEvent : Resource.PlaceholderResource()
