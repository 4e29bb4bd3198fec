package tracking

import app.media.Resource

/**
 * Published when a document group was received and the root folder is requested.
 */
class RootFolderRequest : Resource.PlaceholderResource()
