package upload

import app.navigation.Text2
import app.picker.ActionDescriptor
import com.meltadex.android.R

/**
 * The ways to upload a new document that work without a connection.
 */
enum class UploadAction(
    override val icon: Int,
    override val title: Text2
) : ActionDescriptor {
    LOAD_FROM_GALLERY(R.drawable.ic_upload_gallery, Text2.StringRes(R.string.upload_from_gallery)),
    CAMERA(R.drawable.ic_upload_camera, Text2.StringRes(R.string.upload_from_camera))
}
