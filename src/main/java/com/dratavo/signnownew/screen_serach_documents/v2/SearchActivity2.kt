/*
 * Activity that runs a text search inside one system folder. It reads a SearchIn from the
 * launching intent and, on a fresh start, adds the content fragment for that folder's type. The
 * fragment is tagged with the SearchIn's string form. Each text change in the input field looks
 * the fragment up by that tag and passes the current text to it if it is Searchable. The companion
 * starts the activity for a result with a fixed request code.
 */
package com.dratavo.signnownew.screen_serach_documents.v2

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import androidx.fragment.app.Fragment
import archive.ArchiveFragment
import com.dratavo.signnownew.utils.FolderType
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import common.BaseContentFragment
import documents.DocumentsFragment
import extensions.hideKeyboard
import extensions.setStatusBarColor
import extensions.showKeyboard
import kiosk.KioskFragment
import team.TeamDocumentsFragment
import team.TeamTemplatesFragment
import templates.TemplatesFragment
import trash.TrashBinFragment
import views.ViewIds
import watchers.TextChangeWatcher

class SearchActivity2 : BaseActivity() {

    override val layoutResId: Int = R.layout.activity_search2

    /**
     * Every folder type gets its own fragment built from the folder id and true. Any type not
     * listed, such as a user-created folder, throws instead of falling back.
     */
    private fun createFolderFragment(provider: SearchIn.SystemFolder): BaseContentFragment<*> {
        val id = provider.id
        val type = provider.folderType

        return when (type) {
            FolderType.DOCUMENTS -> DocumentsFragment.newInstance(id, true)
            FolderType.TEMPLATES -> TemplatesFragment.newInstance(id, true)
            FolderType.ARCHIVE -> ArchiveFragment.newInstance(id, true)
            FolderType.KIOSK -> KioskFragment.newInstance(id, true)
            FolderType.TRASH_BIN -> TrashBinFragment.newInstance(id, true)
            FolderType.TEAM_DOCUMENTS -> TeamDocumentsFragment.newInstance(id, true)
            FolderType.TEAM_TEMPLATES -> TeamTemplatesFragment.newInstance(id, true)
            else -> throw RuntimeException(
                "undefined folder id : $id")
        }
    }

    /**
     * This is null when the intent carries no extra under SEARCH_IN_KEY. onCreate then throws.
     */
    private val searchIn : SearchIn? by lazy {
        intent.getParcelableExtra<SearchIn?>(SEARCH_IN_KEY)
    }

    private fun setupViews() {
        setStatusBarColor(R.color.white)

        findViewById<ImageView>(ViewIds.searchCloseButton).setOnClickListener {
            closeSearch(it)
        }

        findViewById<ImageView>(ViewIds.searchClearButton).setOnClickListener {
            clearSearchText(it)
        }

        findViewById<EditText>(ViewIds.searchInput).apply {
            addTextChangedListener(TextChangeWatcher {
                // The lookup depends on the tag being the same toString value used when the
                // fragment was added. If no fragment is found, or it is not Searchable, the text
                // is ignored.
                val searchable = supportFragmentManager.findFragmentByTag(searchIn.toString()) as? Searchable
                searchable?.search(this@SearchActivity2.findViewById<EditText>(ViewIds.searchInput).text.toString())
            })
            requestFocus()
            // The field takes focus and the keyboard opens as soon as the screen is built.
            showKeyboard(this)
        }
    }

    private fun closeSearch(v: View) {
        // The keyboard is hidden before finish so it does not stay open over the previous screen.
        hideKeyboard(findViewById<EditText>(ViewIds.searchInput))
        finish()
    }

    private fun clearSearchText(v: View) {
        findViewById<EditText>(ViewIds.searchInput).setText("")
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        setupViews()

        // Only a SystemFolder source is accepted. A null or any other SearchIn fails fast here.
        if (searchIn is SearchIn.SystemFolder) {
            // The fragment is added only on a fresh start, because after recreation the fragment
            // manager restores it under the same tag and a second add would duplicate it. The
            // explicit cast is needed because a delegated property is not smart-cast.
            if (savedInstanceState == null) createFolderFragment(searchIn as SearchIn.SystemFolder).also {
                supportFragmentManager
                    .beginTransaction()
                    .add(R.id.ll_search_holder, it, searchIn.toString())
                    .commitAllowingStateLoss()
            }
        }else throw IllegalArgumentException("Search source not supported")

    }

    /**
     * Both overloads send the same extra key and request code, so callers receive the result the
     * same way whether they start from an activity or a fragment.
     */
    companion object Launcher {
        private const val SEARCH_IN_KEY = "SEARCH_IN_KEY"
        private const val REQUEST_CODE = 5432
        fun start(fm: Activity, search: SearchIn) {
            fm.startActivityForResult(Intent(fm, SearchActivity2::class.java).putExtra(SEARCH_IN_KEY, search), REQUEST_CODE)
        }

        fun start(fm: Fragment, search: SearchIn) {
            // The intent is built from the fragment's context, and the result is delivered to the
            // fragment.
            fm.startActivityForResult(Intent(fm.context, SearchActivity2::class.java).putExtra(SEARCH_IN_KEY, search), REQUEST_CODE)
        }
    }
}
