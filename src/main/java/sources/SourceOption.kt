package sources

import app.navigation.Text2
import app.picker.ActionDescriptor
import com.meltadex.android.R

/**
 * Device sources of a new document, listed as picker actions beside the clouds.
 */
enum class SourceOption(
    override val icon: Int,
    override val title: Text2
) : ActionDescriptor {
    CAMERA(R.drawable.ic_source_camera, Text2.StringRes(R.string.source_camera)),
    LOAD_FROM_GALLERY(R.drawable.ic_source_gallery, Text2.StringRes(R.string.source_gallery))
}
