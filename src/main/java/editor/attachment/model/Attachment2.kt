package editor.attachment.model

import android.net.Uri

/**
 * A file the user picked to attach, before it is copied into the app's storage.
 */
data class Attachment2(val uri: Uri)
