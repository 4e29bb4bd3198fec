/*
 * Hosts a folder browser in which documents are picked, and returns the shared ChosenDocuments
 * list to the caller under CHOOSED_LIST_KEY with RESULT_OK. Folder screens open through a
 * FragmentNavigator keyed by a path string, and each folder entered adds a '-'-separated segment
 * to it. That path is a shared property from DocumentsPicker, so it survives configuration changes
 * and is reset to the root path only when the activity is destroyed for another reason. Going back
 * drops the last segment and pops to the matching screen, and at the root it finishes the
 * activity.
 */
package com.dratavo.signnownew.screen_main.fragment.documet_groups.creation.choose_documents

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Button
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import fh.Logger
import km.hide
import km.show
import qe.FragmentNavigator
import tc.ChosenDocuments
import tc.DocumentItem
import tc.DocumentsCountEvent
import tc.DocumentsPicker.currentPath
import tc.FolderScreen

open class ChooseDocumentsActivity : BaseActivity() {

    companion object {
        private const val CHOOSED_LIST_KEY = "CHOOSED_LIST_KEY"
        private const val ALREADY_ADDED_ITEMS = "ALREADY_ADDED_ITEMS"
    }

    override fun getLayoutResId(): Int = R.layout.activity_choose_documents

    private lateinit var fragmentNavigationManager: FragmentNavigator

    private var alreadyAddedDocuments = emptyList<DocumentItem>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        fragmentNavigationManager = FragmentNavigator(
                supportFragmentManager,
                R.id.choose_document_fragment_container
        )
        // Only a fresh start opens the screen for currentPath; after recreation the fragment
        // manager restores its own screens.
        if (savedInstanceState == null) {
            fragmentNavigationManager.open(resolveScreen(currentPath), currentPath)
        }

        findViewById<Button>(ViewIds.addItemsButton).setOnClickListener { onAddClicked(it) }
        val extras = intent.extras
        // Falls back to an empty list when there are no extras or no list under
        // ALREADY_ADDED_ITEMS.
        alreadyAddedDocuments =
                extras?.getParcelableArrayList<DocumentItem>(ALREADY_ADDED_ITEMS)
                        ?: emptyList<DocumentItem>()
    }

    private fun pushPath(path: String): String {
        // Example: a currentPath of "A" and a path of "B" gives "A-B".
        currentPath = "$currentPath-$path"
        return currentPath
    }

    private fun normalizePath(): String {
        if (currentPath != FolderScreen.rootPath() || currentPath != "ROOT-") {
            // Drops the last segment, so "A-B" becomes "A", while a path with no '-' is returned
            // unchanged by substringBeforeLast.
            currentPath = currentPath.substringBeforeLast("-")
        }
        return currentPath
    }

    override fun onDestroy() {
        // A rotation keeps the path so that the restored fragments still match it; any other
        // destroy resets it to the root.
        if (!isChangingConfigurations) {
            currentPath = FolderScreen.rootPath()
        }
        Logger.log("choosedDocuments", "${ChosenDocuments.items().size}")
        super.onDestroy()
    }

    private fun onAddClicked(view: View) {
        returnChosenDocuments()
    }

    protected open fun returnChosenDocuments() {
        val returnIntent = Intent()
        // The shared list is sent only if it is an ArrayList; otherwise the as? cast yields null
        // and null is put under the key.
        returnIntent.putExtra(CHOOSED_LIST_KEY, ChosenDocuments.items() as? ArrayList<out Parcelable?>)
        setResult(Activity.RESULT_OK, returnIntent)
        finish()
    }

    fun getChosenDocuments() = alreadyAddedDocuments

    open fun resolveScreen(path: String): FolderScreen {
        return FolderScreen.forPath(path)
    }

    fun navigateToFolder(path: String) {
        // If the navigator already holds a screen for the new path, it pops back to that screen
        // instead of opening a new one.
        currentPath = pushPath(path)
        if (fragmentNavigationManager.hasScreen(currentPath)) {
            fragmentNavigationManager.popTo(currentPath)
        } else {
            fragmentNavigationManager.open(resolveScreen(path), currentPath)
        }
    }

    fun navigateUp() {
        if (currentPath == FolderScreen.rootPath()) {
            finish()
        } else {
            val requiredPath = normalizePath()
            // Pops only when a screen is held for the shortened path; currentPath has already been
            // shortened either way.
            if (fragmentNavigationManager.hasScreen(requiredPath)) {
                fragmentNavigationManager.popTo(requiredPath)
            }
        }
    }

    override fun onBackPressed() {
        // Back goes through navigateUp, so it leaves one folder at a time and closes the activity
        // only at the root.
        navigateUp()
    }

    fun onEventMainThread(event: DocumentsCountEvent) {
        // A count of zero hides the add button; any other count shows it with a plural label,
        // where 3 picks the quantity form for 3 and also fills in the number.
        if (event.count() == 0) {
            findViewById<Button>(ViewIds.addItemsButton).hide()
        } else {
            findViewById<Button>(ViewIds.addItemsButton).show()
            findViewById<Button>(ViewIds.addItemsButton).text = resources.getQuantityString(
                    R.plurals.add_items_button_text_plurals,
                    event.count(),
                    event.count()
            )
        }
    }
}
