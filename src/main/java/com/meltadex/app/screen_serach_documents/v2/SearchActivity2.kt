/*
 * Hosts a search screen that shows one folder's document list fragment and sends the typed query
 * to it. The launcher starts it for a result with a SearchSource extra, which onCreate reads to
 * build the matching fragment on first creation. The fragment is tagged with the source's string
 * form, and both query paths find it again by that same tag and cast it to ResultCallback.
 * DocSyncConfig decides whether the query is sent on every text change or only on the keyboard's
 * search action.
 */
package com.meltadex.app.screen_serach_documents.v2

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent
import android.view.View
import android.view.inputmethod.EditorInfo
import android.widget.EditText
import android.widget.TextView
import androidx.fragment.app.Fragment
import app.abtest.DocSyncConfig
import app.archive.ArchiveFragment
import app.dialog2.BaseDocumentsFragment
import app.document.TemplatesFragment
import app.documents4.FolderType
import app.kiosk.ui.KioskFragment
import app.listener.ResultCallback
import app.requirement.DocumentsFragment
import app.teams.TeamDocumentsPage
import app.teams.TeamTemplatesPage
import app.trashbin.TrashBinFragment
import app.ui.applyBottomInsets
import app.util2.ContextUtils
import app.util2.getTextString
import app.util2.observeText
import by.kirich1409.viewbindingdelegate.viewBinding
import com.meltadex.android.R
import app.ui.binding.SearchBarBinding as ActivitySearch2Binding
import com.meltadex.app.screen_serach_documents.v2.SearchSource.SystemFolder
import com.meltadex.app_core.mvvm.BaseActivity

class SearchActivity2 : BaseActivity(R.layout.activity_search2) {

    private val binding: ActivitySearch2Binding
        by viewBinding(ActivitySearch2Binding::bind)

    /**
     * Read lazily from the launching intent and null when the extra is absent, which makes
     * onCreate throw. Its toString is also the fragment tag, so the add in onCreate and both
     * lookups must use this same value.
     */
    private val searchIn: SearchSource? by lazy { intent.getParcelableExtra("SEARCH_IN_KEY") }

    /**
     * Passes true as the second argument to every newInstance call. Any folder type without a
     * branch throws, so a new FolderType needs a case here before it can be searched.
     */
    private fun createFragment(folder: SystemFolder): BaseDocumentsFragment<*> {
        val folderId = folder.folderId
        return when (folder.folderType) {
            FolderType.DOCUMENTS -> DocumentsFragment.newInstance(folderId, true)
            FolderType.TEMPLATES -> TemplatesFragment.newInstance(folderId, true)
            FolderType.ARCHIVE -> ArchiveFragment.newInstance(folderId, true)
            FolderType.KIOSK -> KioskFragment.newInstance(folderId, true)
            FolderType.TRASH_BIN -> TrashBinFragment.newInstance(folderId, true)
            FolderType.TEAM_DOCUMENTS -> TeamDocumentsPage.newInstance(folderId, true)
            FolderType.TEAM_TEMPLATES -> TeamTemplatesPage.newInstance(folderId, true)
            else -> throw RuntimeException("undefined folder id : $folderId")
        }
    }

    private fun setupViews() {
        binding.backIcon.setOnClickListener {
            onClearClick(
                this,
                binding,
                it
            )
        }

        binding.searchToolbar.applyBottomInsets()

        // Without an inner EditText setup stops here, with the back icon and insets already wired:
        // no query listener, focus, keyboard or IME action is set up.
        val queryLayout: EditText = binding.queryLayout.editText ?: return

        // With live search the results follow every text change, otherwise they update on the IME search action
        queryLayout.observeText {
            if (DocSyncConfig.isLiveSearchEnabled()) {
                // If no fragment has this tag, or it does not implement ResultCallback, the text
                // change is dropped without any error.
                val resultCallback = supportFragmentManager.findFragmentByTag(searchIn.toString()) as? ResultCallback
                resultCallback?.onResult(it)
            }
        }

        queryLayout.requestFocus()
        ContextUtils.showKeyboard(this, queryLayout)

        // The live flag is read once here, while the observer above checks it again on every
        // change. If the flag changes in between, neither path may send the query.
        if (!DocSyncConfig.isLiveSearchEnabled()) {
            queryLayout.imeOptions = EditorInfo.IME_ACTION_SEARCH
            queryLayout.setOnEditorActionListener { v, actionId, event ->
                onEditorAction(
                    this,
                    queryLayout,
                    v,
                    actionId,
                    event
                )
            }
        }
    }

    @SuppressLint("CommitTransaction")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupViews()

        // SystemFolder is the only SearchSource subtype, so the else branch is reached only when
        // the extra is missing.
        when (val source = searchIn) {
            is SystemFolder -> {
                // Created and added only on first creation; after recreation the fragment manager
                // restores the existing fragment under the same tag.
                if (savedInstanceState == null) {
                    val fragment = createFragment(source)
                    supportFragmentManager.beginTransaction()
                        .add(R.id.ll_search_holder, fragment, source.toString())
                        .commit()
                }
            }
            else -> throw IllegalArgumentException("Search source not supported")
        }
    }

    /**
     * The back icon hides the keyboard first and then finishes the screen, without setting any
     * result here.
     */
    private fun onClearClick(activity: SearchActivity2, binding: ActivitySearch2Binding, view: View) {
        ContextUtils.hideKeyboard(activity, binding.queryLayout)
        activity.finish()
    }

    private fun onEditorAction(
        activity: SearchActivity2,
        queryLayout: EditText,
        v: TextView,
        actionId: Int,
        event: KeyEvent?
    ): Boolean {
        // Returning true consumes the search action so the keyboard does not handle it again.
        // Other action ids return false and keep their default behaviour.
        if (actionId == EditorInfo.IME_ACTION_SEARCH) {
            val resultCallback =
                activity.supportFragmentManager.findFragmentByTag(searchIn.toString()) as? ResultCallback
            resultCallback?.onResult(v.getTextString())
            ContextUtils.dismissKeyboard(activity, queryLayout)
            return true
        }
        return false
    }

    companion object SearchActivityLauncher {

        /**
         * Both launchers use request code 5432, so a caller that matches results on that code gets
         * them from either path.
         */
        fun start(activity: Activity, searchSource: SearchSource) {
            activity.startActivityForResult(
                Intent(activity, SearchActivity2::class.java).putExtra(
                    "SEARCH_IN_KEY",
                    searchSource
                ), 5432
            )
        }

        fun startFromFragment(fragment: Fragment, searchSource: SearchSource) {
            fragment.startActivityForResult(
                Intent(fragment.context, SearchActivity2::class.java).putExtra(
                    "SEARCH_IN_KEY",
                    searchSource
                ),
                5432
            )
        }
    }
}
