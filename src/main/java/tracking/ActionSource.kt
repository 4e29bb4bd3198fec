package tracking

import app.media.Resource

/**
 * Where the user chose to create a document from.
 */
sealed class ActionSource : Resource.PlaceholderResource() {
    object SampleDocumentSource : ActionSource()
    object GallerySource : ActionSource()
    object CreateFolderSource : ActionSource()
    object MakeTemplateSource : ActionSource()
    object LoadFromCloudSource : ActionSource()
    object CameraSource : ActionSource()
}
