package pageroutes

import app.route2.Route
import documents.DocumentResponse

/** Reorders the pages of [documents]; the result comes back under [REQUEST_CODE]. */
class RearrangePagesRoute(val documents: List<DocumentResponse.Document>) : Route {
    companion object {
        const val REQUEST_CODE = 4301
    }
}

/** Picks pages of [documents] to delete; the result comes back under [REQUEST_CODE]. */
class DeletePagesRoute(val documents: List<DocumentResponse.Document>) : Route {
    companion object {
        const val REQUEST_CODE = 4302
    }
}

/** Picks images from the gallery as new pages, in black and white when [blackAndWhite]. */
class GalleryPagesRoute(val blackAndWhite: Boolean) : Route {
    companion object {
        const val REQUEST_CODE = 4303
    }
}
