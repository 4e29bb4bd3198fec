package tracking

import app.media.Resource
import app.picker.ActionDescriptor

/**
 * Published when the user picks a source for a new document (camera, gallery, sample document or
 * a cloud).
 */
class ActionChosenEvent(val descriptor: ActionDescriptor) : Resource.PlaceholderResource()
