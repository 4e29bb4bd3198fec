/*
 * Lists four cloud providers offered as picker actions, each pairing an icon resource id with a
 * string-resource title, as ActionDescriptor requires.
 */
package app.transfer

import app.clouds.items.CloudIcons
import app.clouds.items.CloudTitles
import app.navigation.Text2 as Text
import app.picker.ActionDescriptor

enum class CloudProvider(
    override val icon: Int,
    override val title: Text
) : ActionDescriptor {
    GOOGLE_DRIVE(CloudIcons.googleDrive, Text.StringRes(CloudTitles.googleDrive)),
    DROPBOX(CloudIcons.dropbox, Text.StringRes(CloudTitles.dropbox)),
    ONE_DRIVE(CloudIcons.oneDrive, Text.StringRes(CloudTitles.oneDrive)),
    BOX(CloudIcons.box, Text.StringRes(CloudTitles.box))
}
