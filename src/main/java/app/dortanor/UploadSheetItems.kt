/*
 * Builds the entry lists for the upload sheets: a full upload menu, a minimal upload menu and a
 * menu of cloud providers. Every entry goes through createItem, which wraps an icon, a text
 * resource and an action into a DefaultAction with an enabled flag. Entries that need the network
 * take that flag from isOnline, which asks the context for a network transport each time it is
 * read. The list properties are getters, so each read rebuilds its list to match the connectivity
 * at that moment.
 */
package app.dortanor

import android.content.Context
import app.navigation.Text
import app.picker.ActionDescriptor
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2 as SheetItem
import app.transfer.CloudProvider
import upload.UploadAction as UploadSource
import app.util2.hasNetworkTransport
import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.actions.UploadItemContent

class UploadSheetItems(private val context: Context) {

    companion object {
        /**
         * This is a getter, so every read returns the camera upload source, and both upload menus
         * use it for their scan entry.
         */
        val cameraAction: ActionDescriptor get() = UploadSource.CAMERA
    }

    private val isOnline get() = context.hasNetworkTransport()
    /**
     * A single divider instance is shared by both upload lists and separates the three upload
     * sources from the entries that follow.
     */
    private val divider = DividerAction(SheetAction.DIVIDER)

    /**
     * To get fresh enabled flags after connectivity changes, read this property again, because a
     * list that is already held keeps the flags it was built with.
     */
    val fullUploadItems: List<SheetItem> get() = buildFullUploadItems()
    val minimalUploadItems: List<SheetItem> get() = buildMinimalUploadItems()

    /**
     * The list has six entries plus the divider: file, cloud and scan, then create folder, sample
     * document and template. While offline, the cloud, create-folder and template entries are
     * disabled.
     */
    private fun buildFullUploadItems(): List<SheetItem> = listOf(
        createItem(
            icon = R.drawable.item_big_upload_file,
            text = Text.Resource(R.string.upload_screen_item_file),
            action = UploadSource.LOAD_FROM_GALLERY,
            enabled = true
        ),
        createItem(
            icon = R.drawable.item_big_upload_from_cloud,
            text = Text.Resource(R.string.upload_screen_item_clouds),
            action = SheetAction.LOAD_FROM_CLOUD,
            enabled = isOnline
        ),
        createItem(
            icon = R.drawable.item_big_upload_camera,
            text = Text.Resource(R.string.upload_screen_item_scan),
            action = cameraAction,
            enabled = true
        ),
        divider,
        createItem(
            icon = R.drawable.item_big_create_folder,
            text = Text.Resource(R.string.upload_screen_item_create_folder),
            action = SheetAction.CREATE_FOLDER,
            enabled = isOnline
        ),
        createItem(
            icon = R.drawable.item_big_sample_doc,
            text = Text.Resource(R.string.upload_screen_item_sample_doc),
            action = SheetAction.SAMPLE_DOCUMENT,
            enabled = true
        ),
        createItem(
            icon = R.drawable.item_big_create_template,
            text = Text.Resource(R.string.upload_screen_item_make_template),
            action = SheetAction.MAKE_TEMPLATE,
            enabled = isOnline
        )
    )

    /**
     * This is the full list without the create-folder and template entries, which leaves the cloud
     * entry as the only one that depends on the network.
     */
    private fun buildMinimalUploadItems(): List<SheetItem> = listOf(
        createItem(
            icon = R.drawable.item_big_upload_file,
            text = Text.Resource(R.string.upload_screen_item_file),
            action = UploadSource.LOAD_FROM_GALLERY,
            enabled = true
        ),
        createItem(
            icon = R.drawable.item_big_upload_from_cloud,
            text = Text.Resource(R.string.upload_screen_item_clouds),
            action = SheetAction.LOAD_FROM_CLOUD,
            enabled = isOnline
        ),
        createItem(
            icon = R.drawable.item_big_upload_camera,
            text = Text.Resource(R.string.upload_screen_item_scan),
            action = cameraAction,
            enabled = true
        ),
        divider,
        createItem(
            icon = R.drawable.item_big_sample_doc,
            text = Text.Resource(R.string.upload_screen_item_sample_doc),
            action = SheetAction.SAMPLE_DOCUMENT,
            enabled = true
        )
    )

    /**
     * All four provider entries depend on the network, so while offline every entry in this sheet
     * is disabled.
     */
    val cloudItems: List<SheetItem>
        get() = listOf(
            createItem(
                icon = R.drawable.item_cloud_drive,
                text = Text.Resource(R.string.action_google_drive),
                action = CloudProvider.GOOGLE_DRIVE,
                enabled = isOnline
            ),
            createItem(
                icon = R.drawable.item_cloud_dropbox,
                text = Text.Resource(R.string.action_dropbox),
                action = CloudProvider.DROPBOX,
                enabled = isOnline
            ),
            createItem(
                icon = R.drawable.item_cloud_onedrive,
                text = Text.Resource(R.string.action_one_drive),
                action = CloudProvider.ONE_DRIVE,
                enabled = isOnline
            ),
            createItem(
                icon = R.drawable.item_cloud_box,
                text = Text.Resource(R.string.action_box),
                action = CloudProvider.BOX,
                enabled = isOnline
            )
        )

    /**
     * The return type is inferred as DefaultAction, which the lists hold as SheetItem entries next
     * to the DividerAction.
     */
    private fun createItem(
        icon: Int,
        text: Text,
        action: ActionDescriptor,
        enabled: Boolean
    ) = DefaultAction(UploadItemContent(icon, text, action), enabled)
}
