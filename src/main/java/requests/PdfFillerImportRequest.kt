package requests

import app.media.Resource

/**
 * Published when a deep link imports a document from the partner service, before the invite screen
 * opens.
 */
class PdfFillerImportRequest : Resource.PlaceholderResource()
