/*
 * Shows SelectFolderFragment for the folder passed in the start intent and returns the chosen
 * folder to the caller. start launches this screen for a result with request code 9011.
 * finishWithFolder returns RESULT_OK with the chosen id and title as extras.
 */
package com.dratavo.signnownew.kiosk_mode

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem

import androidx.annotation.LayoutRes

import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity

import folders.SelectFolderFragment

class SelectFolderActivity : BaseActivity() {

    @LayoutRes override fun getLayoutResId() = R.layout.activity_select_folder

    companion object {
        fun start(activity: Activity, folderId: String, folderName: String) {
            activity.startActivityForResult(Intent(activity, SelectFolderActivity::class.java)
                .putExtra("EXTRA_FOLDER_ID", folderId)
                .putExtra("EXTRA_FOLDER_TITLE", folderName),
                9011)
        }
    }

    override fun onCreate(bundle: Bundle?) {
        super.onCreate(bundle)

        // Without extras no fragment is added; a missing id or title becomes an empty string.
        val extras = intent?.extras ?: return
        val folderId = extras.getString("EXTRA_FOLDER_ID").orEmpty()
        val folderTitle = extras.getString("EXTRA_FOLDER_TITLE").orEmpty()

        val folderSelectFragment = SelectFolderFragment.newInstance(R.id.container, folderId, folderTitle)

        supportFragmentManager.m()
            .b(R.id.container, folderSelectFragment)
            .j()
    }

    override fun onCreateOptionsMenu(menu: Menu?): Boolean {
        menuInflater.inflate(R.menu.move_menu, menu)
        return super.onCreateOptionsMenu(menu)
    }

    /**
     * Returning false means the activity itself handles no menu item.
     */
    override fun onOptionsItemSelected(item: MenuItem) = false

    /**
     * The caller reads the chosen folder from these two extras in the result for request code
     * 9011.
     */
    fun finishWithFolder(folderId: String, folderTitle: String) {
        setResult(RESULT_OK, Intent()
            .putExtra("EXTRA_CHOSEN_FOLDER_ID", folderId)
            .putExtra("EXTRA_CHOSEN_FOLDER_TITLE", folderTitle))
        finish()
    }
}
