/*
 * Shows a browsable list of Salesforce folders and files and acts as the view for a
 * SalesforcePresenter, which is attached in onCreate and detached in onDestroy. Launch extras set
 * a mode, a file path and name, and an attachment flag. In mode 2, search is removed and the
 * upload button may appear. Folder clicks push the folder name onto a title back stack and ask the
 * presenter to open that folder, while back and home pop it again. Data reloads on every resume
 * when a network is available, and an imported file's path is returned as the activity result.
 */
package com.dratavo.signnownew.clouds.salesforce

import android.app.Activity
import android.app.ProgressDialog
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.widget.Toast
import androidx.annotation.StringRes
import androidx.appcompat.widget.SearchView
import androidx.appcompat.widget.Toolbar
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import base.BaseActivity
import cloud.CloudAdapter
import cloud.CloudView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.salesforce.androidsdk.rest.RestClient
import com.meltadex.android.R
import common.CommonViewIds
import logging.Logger
import model.SalesforceFile
import model.SalesforceFolder
import model.SalesforceItem
import salesforce.SalesforceAdapter
import salesforce.SalesforcePresenter
import utils.ActivityUtils
import utils.DeviceUtils
import views.ViewIds
import java.util.Stack
import kotlin.LazyThreadSafetyMode

class SalesforceMainActivity : BaseActivity(), CloudView<SalesforceItem> {

    private val progressDialog: ProgressDialog by lazy {
        ProgressDialog(this)
    }

    /**
     * PresenterProvider(this) runs once, on first access. LazyThreadSafetyMode.NONE skips locking,
     * so that first access must not race between threads.
     */
    private val presenter: SalesforcePresenter by lazy(LazyThreadSafetyMode.NONE, PresenterProvider(this))

    /**
     * Stays -1 when the launch intent carries no MODE_KEY extra.
     */
    private var mode = -1
    private var filePath: String? = null
    private var fileName: String? = null
    private var isAttachmentMode = false

    /**
     * Holds toolbar titles, with the root title pushed in onCreate. A size of 1 therefore means
     * the list is at the top level.
     */
    private val backStack: Stack<String> = Stack()
    private var adapter: SalesforceAdapter? = null

    /**
     * These getters call findViewById on every access, so they work only after setContentView in
     * onCreate.
     */
    private val fabUpload: FloatingActionButton
        get() = findViewById(ViewIds.fabUpload)

    private val recyclerFolders: RecyclerView
        get() = findViewById(ViewIds.recyclerFolders)

    private val toolbar: Toolbar
        get() = findViewById(CommonViewIds.toolbar)

    override fun showItems(folders: List<SalesforceItem>) {
        // Callers may deliver items from any thread, so the adapter and button are touched only on
        // the UI thread.
        runOnUiThread {
            updateFolders(folders)
        }
    }

    private fun updateFolders(folders: List<SalesforceItem>) {
        // mode 2 is the one in which the opened file gets uploaded into a folder
        if (presenter.canUpload() && mode == 2 && !isAttachmentMode) {
            fabUpload.show()
        } else {
            fabUpload.hide()
        }

        // The adapter is null until setupViews runs, and items delivered before then are dropped.
        adapter?.setItems(folders)
    }

    override fun onClientReady(restClient: RestClient) {
        presenter.setRestClient(restClient)
    }

    override fun goBack() {
        presenter.goBack()

        // The presenter is always told to go back, but the stack is popped only above the root, so
        // peek never hits an empty stack. For example, [Salesforce, Docs] becomes [Salesforce] and
        // that title goes to the action bar, while [Salesforce] stays unchanged. The activity does
        // not finish here.
        if (backStack.size != 1) {
            backStack.pop()
            supportActionBar?.A(backStack.peek())
        }
    }

    override fun showMessage(message: String?) {
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show()
    }

    override fun showMessage(@StringRes messageId: Int) {
        Toast.makeText(this, messageId, Toast.LENGTH_SHORT).show()
    }

    override fun showLoading(@StringRes messageId: Int) {
        showWithProgress {
            progressDialog.setMessage(getString(messageId))
        }
    }

    private fun showWithProgress(prepare: (() -> Unit)?) {
        // The message is set before show, so the dialog never appears without its text. Because it
        // cannot be cancelled, it stays until dismissLoading.
        prepare?.invoke()
        progressDialog.isIndeterminate = true
        progressDialog.setCancelable(false)
        progressDialog.show()
    }

    override fun dismissLoading() {
        // The check lets onDestroy call this safely even when no dialog is open.
        if (progressDialog.isShowing) {
            progressDialog.dismiss()
        }
    }

    override fun onFileImported(path: String?) {
        // The path, possibly null, is put on the launching intent under the key and returned with
        // RESULT_OK.
        ActivityUtils.returnResult(
            this,
            Activity.RESULT_OK,
            intent.putExtra(
                "FILE_PATH_TO_IMPORTETD_FILE_KEY",
                path
            )
        )
    }

    override fun showSimpleAlertDialog(
        @StringRes title: Int,
        @StringRes message: Int,
        @StringRes positiveButton: Int,
        @StringRes negativeButton: Int,
        cancelable: Boolean,
        cancelableOnTouchOutside: Boolean,
        onPositiveButtonClick: (() -> Unit?)?,
        onNegativeButtonClick: (() -> Unit?)?,
        onNeutralButtonClick: (() -> Unit?)?,
        neutralButton: Int,
        neutralButtonAction: (() -> Unit?)?
    ) {
        // empty
    }

    override fun showSimpleAlertDialog(
        title: String?,
        message: String?,
        positiveButton: String?,
        negativeButton: String?,
        cancelable: Boolean,
        cancelableOnTouchOutside: Boolean,
        onPositiveButtonClick: (() -> Unit?)?,
        onNegativeButtonClick: (() -> Unit?)?,
        onNeutralButtonClick: (() -> Unit?)?,
        neutralButton: String?,
        neutralButtonAction: (() -> Unit?)?
    ) {
        // empty
    }

    override fun close() {
        finish()
    }

    /**
     * System back goes through the same folder-level navigation as the home button instead of
     * closing the activity directly.
     */
    override fun onBackPressed() {
        goBack()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This layout must be set before the toolbar and the other view getters are used below.
        setContentView(R.layout.activity_salesforce_login)
        presenter.attachView(this)
        readIntentExtras(intent)
        setSupportActionBar(toolbar)
        supportActionBar?.apply {
            // Pushing the root title guarantees the back stack is never empty, which goBack relies
            // on.
            backStack.add(getString(R.string.salesforce))
            z(R.string.salesforce)
            x(true)
            s(true)
        }
        setupViews()
    }

    private fun setupViews() {
        adapter = SalesforceAdapter(folderListener)
        recyclerFolders.layoutManager = LinearLayoutManager(this)
        recyclerFolders.adapter = adapter
        fabUpload.setOnClickListener {
            uploadSelectedFile()
        }
    }

    private fun uploadSelectedFile() {
        // A click does nothing unless both the path and the name came in the launch intent.
        if (fileName != null && filePath != null) {
            presenter.uploadFile(filePath!!, fileName!!)
        }
    }

    /**
     * This property is initialised during construction, so it is already set when setupViews
     * passes it to the adapter in onCreate.
     */
    private val folderListener = object : CloudAdapter.ItemClickListener<SalesforceFolder, SalesforceFile>() {
        override fun onFileClick(item: SalesforceFile?) {
            presenter.onFileSelected(item)
        }

        override fun onFolderClick(item: SalesforceFolder) {
            val currentName = item.name
            // The name is pushed before the presenter opens the folder, so each stack entry
            // matches one level the presenter has descended.
            backStack.add(currentName)
            supportActionBar?.A(currentName)
            presenter.openFolder(item.id)
        }
    }

    private fun readIntentExtras(intent: Intent) {
        mode = intent.getIntExtra("MODE_KEY", -1)
        filePath = intent.getStringExtra("FILE_PATH")
        fileName = intent.getStringExtra("FILE_NAME")
        isAttachmentMode = intent.getBooleanExtra("IS_ATTACHMENT_MODE", false)
    }

    override fun onDestroy() {
        dismissLoading()
        presenter.detachView()
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        if (DeviceUtils.isNetworkAvailable(this)) {
            // This runs on every resume, so returning to the screen reloads the list. When
            // offline, only a toast is shown.
            presenter.loadData(this)
        } else {
            showMessage(R.string.no_internet_exception)
        }
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.salesforce_menu, menu)
        setupSearchView(menu)

        // The search view was already wired up above, and in mode 2 its menu item is then dropped.
        if (mode == 2) {
            menu.removeItem(R.id.action_search)
        }

        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            android.R.id.home -> {
                goBack()
                true
            }
            R.id.menu_logout -> {
                // The presenter logs out before the activity closes.
                presenter.logout()
                finish()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    private fun setupSearchView(menu: Menu, query: String = "") {
        val searchView = menu.findItem(R.id.action_search).actionView as SearchView
        searchView.setQueryHint(getString(R.string.menu__search_hint))
        searchView.F(query, false)
        // Both listener callbacks forward the query text to presenter.search, and the first one
        // also logs it. Returning true marks each event as handled.
        searchView.setOnQueryTextListener(object : SearchView.OnQueryTextListener {
            override fun n(query: String?): Boolean {
                Logger.log("onQueryTextSubmit", query)
                presenter.search(query)
                return true
            }

            override fun l(query: String?): Boolean {
                presenter.search(query)
                return true
            }
        })
    }
}
