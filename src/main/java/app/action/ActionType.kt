package app.action

import app.navigation.Text2
import app.picker.ActionDescriptor
import com.meltadex.android.R

/**
 * The image sources offered in action sheets.
 */
enum class ActionType(override val icon: Int, override val title: Text2) : ActionDescriptor {
    LOAD_FROM_GALLERY(R.drawable.ic_action_gallery, Text2.StringRes(R.string.action_load_from_gallery)),
    CAMERA(R.drawable.ic_action_camera, Text2.StringRes(R.string.action_camera)),
    DELETE(R.drawable.ic_sheet_delete, Text2.StringRes(R.string.sheet_action_delete))
}
