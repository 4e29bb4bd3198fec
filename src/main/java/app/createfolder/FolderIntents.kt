/*
 * Builds the intent that opens CreateFolderActivity, carrying the folder id under "folder_id".
 */
package app.createfolder

import android.content.Context
import android.content.Intent
import com.meltadex.app.screen_create_folder.CreateFolderActivity

object FolderIntents {
    @JvmStatic
    fun createIntent(context: Context, folderId: String): Intent =
        Intent(context, CreateFolderActivity::class.java)
            .putExtra("folder_id", folderId)
}
