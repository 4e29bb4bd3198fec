/*
 * Builds the screen that collects a name and a set of documents and asks the presenter to save
 * them as either a document group or a group template. The chosen list lives in a DocumentStore
 * that also backs the RecyclerView. Each list its observeChosen stream emits updates the
 * done-button state and is copied into the shared ChosenDocuments list, which the picker screen
 * started from here reads and returns. The done menu item is enabled only while both
 * hasChosenDocuments and loading are true, and each change to either flag rebuilds the options
 * menu. The presenter is attached in onCreate before any view setup and detached in onDestroy,
 * where the shared list is also cleared.
 */
package com.dratavo.signnownew.screen_main.fragment.documet_groups.creation

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.Menu
import android.view.MenuItem
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.floatingactionbutton.FloatingActionButton
import com.dratavo.signnownew.mvvm.routing.MainRoute
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import dg.ViewIds
import et.getKoin
import eu.PresenterFactory
import km.ActivityUtils
import mm.TextChangeWatcher
import sc.CreateDocumentGroupPresenter
import sc.CreateDocumentGroupView
import sc.DocumentStore
import tc.ChosenDocuments
import tc.DocumentItem
import tc.DocumentsPicker

open class CreateDocumentGroupActivity : BaseActivity(), CreateDocumentGroupView {

    override fun getLayoutResId(): Int {
        return R.layout.activity_create_document_group
    }

    /**
     * Read from the intent in onCreate; -1 also results when the extra is absent, and
     * isCreationMode treats that as template mode.
     */
    private var mode = -1
    private var loading = false
    private var hasChosenDocuments = false
    private var canSave = false
    private var doneItem: MenuItem? = null
    /**
     * Created on first access, which is presenter.attach in onCreate; createPresenter resolves it
     * from Koin, and subclasses may override that.
     */
    private val presenterLazy: Lazy<CreateDocumentGroupPresenter> = lazy { createPresenter() as CreateDocumentGroupPresenter }
    private val presenter by presenterLazy
    private val documentStore: DocumentStore = DocumentStore()

    /**
     * Every text change in the name field passes its Boolean to setLoading, which recomputes
     * canSave and rebuilds the menu.
     */
    private val textWatcher: TextChangeWatcher =
        TextChangeWatcher(action = { setLoading(it) })

    private fun readModeFromIntent() {
        mode = intent.getIntExtra(MODE_CREATION_KEY, -1)
    }

    private fun setupListeners() {
        findViewById<EditText>(ViewIds.groupNameInput).addTextChangedListener(getTextWatcher())
        findViewById<FloatingActionButton>(ViewIds.addDocumentsFab).setOnClickListener {
            onAddDocumentsClicked(it)
        }
    }

    private fun onAddDocumentsClicked(view: View) {
        openChooseDocuments()
    }

    /**
     * Example: mode 0 shows the group strings, while mode 2 or the default -1 shows the template
     * strings in the same three views.
     */
    private fun applyModeTexts() {
        val description: String?
        val nameTitle: String?
        val nameHint: String?
        if (isCreationMode()) {
            description = getString(R.string.select_the_documents_or_templates)
            nameTitle = getString(R.string.group_name)
            nameHint = getString(R.string.new_group)
        } else {
            description = getString(R.string.document_group_templates)
            nameTitle = getString(R.string.group_template_name)
            nameHint = getString(R.string.new_group_template)
        }
        findViewById<TextView>(ViewIds.descriptionText).text = description
        findViewById<TextView>(ViewIds.groupNameTitle).text = nameTitle
        findViewById<EditText>(ViewIds.groupNameInput).hint = nameHint
    }

    private fun setupRecycler() {
        findViewById<RecyclerView>(ViewIds.documentsRecycler).adapter = getDocumentStore()
        findViewById<RecyclerView>(ViewIds.documentsRecycler).layoutManager = LinearLayoutManager(this)
    }

    private fun setTitleForMode() {
        title = if (isCreationMode()) {
            getString(R.string.create_group)
        } else {
            getString(R.string.create_group_template)
        }
    }

    /**
     * The alert cannot be dismissed by back or by an outside tap, so the only way out is the OK
     * action, which routes to MainRoute.
     */
    override fun onGroupCreated(createdGroupId: String) {
        showAlert(
                getString(R.string.your_group_was_created),
                getString(R.string.you_can_review_th_documents),
                getString(R.string.ok),
                cancelable = false,
                cancelableOnTouchOutside = false,
                action = {
                    routeTo(MainRoute)
                }
        )
    }

    // Mode 0 creates a document group, any other mode a group template
    private fun isCreationMode(): Boolean = mode == 0

    @SuppressLint("CheckResult")
    private fun observeDocuments() {
        // Every list the store emits goes through handleDocuments to updateChosenDocuments.
        getDocumentStore()
                .observeChosen()
                .subscribe(
                        { documents ->
                            handleDocuments(documents)
                        },
                        { error ->
                            ignoreError(error)
                        }
                )
    }

    private fun handleDocuments(documents: List<DocumentItem>) {
        updateChosenDocuments(documents)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This first access creates the lazy presenter, so it exists and is attached before
        // setupViews runs and before the store is observed.
        presenter.attach(this)
        readModeFromIntent()
        setupViews()
        setupListeners()
        observeDocuments()
    }

    override fun onCreateOptionsMenu(menu: Menu): Boolean {
        menuInflater.inflate(R.menu.create_group_menu, menu)
        // The item is kept so its enabled state can be set here; updateDoneState calls
        // invalidateOptionsMenu, which runs this method again with the new canSave.
        doneItem = menu.findItem(R.id.action_done)
        doneItem?.isEnabled = canSave
        return true
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        return when (item.itemId) {
            R.id.action_done -> {
                // Sends the current name text and the store's chosen list, which the parameter
                // type allows to be null.
                saveGroup(findViewById<EditText>(ViewIds.groupNameInput).text.toString(), getDocumentStore().getChosen())
                true
            }
            android.R.id.home -> {
                goBack()
                true
            }
            else -> super.onOptionsItemSelected(item)
        }
    }

    protected open fun updateDoneState() {
        // Example: documents chosen but loading false gives canSave false, so the done item is
        // disabled once the menu is rebuilt.
        canSave = hasChosenDocuments && loading
        invalidateOptionsMenu()
    }

    protected open fun saveGroup(name: String, documents: List<DocumentItem>?) {
        presenter.saveGroup(name, documents)
    }

    protected open fun openChooseDocuments() {
        startActivityForResult(
                DocumentsPicker.intent(
                        context = this,
                        chosenList = getDocumentStore().getChosen()
                ),
                REQUEST_CODE_CHOOSE_DOCUMENTS
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, intent: Intent?) {
        // A confirmed pick replaces the store's chosen list with the list the picker put under
        // CHOOSED_LIST_KEY; the store's next emission then refreshes ChosenDocuments.
        if (resultCode == Activity.RESULT_OK &&
                requestCode == REQUEST_CODE_CHOOSE_DOCUMENTS && intent != null) {
            setSelectedDocuments(intent.getParcelableArrayListExtra<DocumentItem>("CHOOSED_LIST_KEY"))
        }

        // On a cancelled pick the shared list is reset to the store's list, which undoes any
        // selections made inside the picker.
        if (resultCode == Activity.RESULT_CANCELED &&
                requestCode == REQUEST_CODE_CHOOSE_DOCUMENTS) {
            ChosenDocuments.items().clear()
            ChosenDocuments.items().addAll(getDocumentStore().getChosen())
        }

        // A cancelled wizard request closes this screen with RESULT_OK.
        if (resultCode == Activity.RESULT_CANCELED) {
            if (requestCode == REQUEST_CODE_WIZARD) {
                ActivityUtils.finishWithResult(this, Activity.RESULT_OK)
            }
        }

        super.onActivityResult(requestCode, resultCode, intent)
    }

    protected fun setSelectedDocuments(documents: List<DocumentItem>?) {
        getDocumentStore().setChosen(documents)
    }

    override fun onDestroy() {
        presenter.detach()
        // Clearing the shared list here means the next use of ChosenDocuments does not start with
        // this screen's selection.
        ChosenDocuments.items().clear()
        super.onDestroy()
    }

    private fun ignoreError(error: Throwable?) {
    }

    protected open fun getDocumentStore(): DocumentStore = documentStore

    protected open fun getTextWatcher(): TextChangeWatcher = textWatcher

    protected open fun createPresenter(): PresenterFactory<*> {
        return getKoin().get<CreateDocumentGroupPresenter>() as PresenterFactory<*>
    }

    protected open fun setupViews() {
        setTitleForMode()
        applyModeTexts()
        setupRecycler()
    }

    protected fun isLoading() = loading

    protected open fun updateChosenDocuments(documents: List<DocumentItem>) {
        // An empty list turns hasChosenDocuments off, so the done item is disabled whatever
        // loading holds.
        hasChosenDocuments = documents.isNotEmpty()
        updateDoneState()
        // The shared list is replaced rather than appended to, so it matches the latest emission.
        ChosenDocuments.items().clear()
        ChosenDocuments.items().addAll(documents)
    }

    protected fun setLoading(loading: Boolean) {
        this.loading = loading
        updateDoneState()
    }

    /**
     * Unlike setLoading, this does not rebuild the menu, so the new value appears only after the
     * next invalidateOptionsMenu.
     */
    protected fun setCanSave(canSave: Boolean) {
        this.canSave = canSave
    }

    companion object {

        private const val REQUEST_CODE_CHOOSE_DOCUMENTS = 9964
        private const val REQUEST_CODE_WIZARD = 1532

        /**
         * Key for the Int mode extra read by readModeFromIntent.
         */
        protected const val MODE_CREATION_KEY = "MODE_CREATION_KEY"
    }
}
