/*
 * Shows the details of one document and hands a chosen action back to the screen that opened it.
 * The document id arrives as an intent extra and goes into the view model through Koin parameters.
 * The activity then observes the view model's LiveData to fill the title, icon, status, signers,
 * attachments, history and loading state, and to launch navigation intents. History loads only
 * when the history block is expanded and the history feature is available. Picking an action, from
 * the sheet or the main button, finishes the activity with RESULT_OK and the action in the result
 * intent.
 */
package com.dratavo.signnownew.screen_doc_info.logic

import af.SheetViewModel
import ag.FeatureFlags
import android.animation.AnimatorInflater
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.widget.NestedScrollView
import androidx.fragment.app.Fragment
import bg.FeatureGate
import com.alratia.app_features_and_subscriptions.Features
import com.google.android.material.appbar.AppBarLayout
import com.dratavo.signnownew.network.exceptions.HistoryLoadException
import com.dratavo.signnownew.screen_doc_info.attachments_block.DocumentInfoAttachmentsContentBlock
import com.dratavo.signnownew.screen_doc_info.history_block.DocumentInfoHistoryContentBlock
import com.dratavo.signnownew.screen_doc_info.signers_block.DocumentInfoSignersContentBlock
import com.dratavo.signnownew.view.SnDocumentStatusView
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseMvvmActivity
import gg.FeatureChecker
import hg.MessageData
import km.ActivityUtils
import km.AppBarHelper
import km.DeviceUtils
import km.DialogHelper
import km.ImageLoaders
import km.LiveDataObserver
import km.ViewExtensions
import l7.Logger
import oe.DocumentsViewModel
import org.koin.android.ext.android.get
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import pm.DocumentActionItem

class DocumentInfoActivityMVVM : BaseMvvmActivity<DocumentInfoActivityViewModel>() {

    override val layoutResId = R.layout.activity_document_info
    /**
     * The id is read from the launching intent, so it is null when the activity was started
     * without the DOCUMENT_ID_KEY extra.
     */
    override val viewModel: DocumentInfoActivityViewModel by viewModel {
        parametersOf(intent.getStringExtra("DOCUMENT_ID_KEY"))
    }

    private val actionManager: SheetViewModel by inject()
    private val interactor: DocumentsViewModel by inject()
    /**
     * Starts true, so setupViews passes false to setCollapsed and the app bar opens expanded;
     * layoutChangeListener updates it after each height change.
     */
    private var expanded = true

    companion object {

        /**
         * Request code 8652 is how the caller's onActivityResult recognises the result that
         * performAction sends back.
         */
        fun startFromActivity(activity: Activity, documentId: String?) {
            activity.startActivityForResult(
                Intent(
                    activity, DocumentInfoActivityMVVM::class.java
                ).putExtra("DOCUMENT_ID_KEY", documentId), 8652
            )
        }

        fun startFromFragment(fragment: Fragment, documentId: String?) {
            fragment.startActivityForResult(
                Intent(
                    fragment.context,
                    DocumentInfoActivityMVVM::class.java
                ).putExtra("DOCUMENT_ID_KEY", documentId),
                8652
            )
        }
    }

    private fun setupViews() {
        val appBarLayout = findViewById<AppBarLayout>(R.id.appbar)
        appBarLayout.stateListAnimator =
            AnimatorInflater.loadStateListAnimator(this, R.drawable.collapsed_without_elevation)
        AppBarHelper.setCollapsed(appBarLayout, !expanded)

        // The listener is a property initialised when the activity is constructed, so it is ready
        // before onCreate calls setupViews.
        findViewById<NestedScrollView>(R.id.contentLayout).addOnLayoutChangeListener(layoutChangeListener)
        findViewById<ImageView>(R.id.closeButton).setOnClickListener(::onCloseClicked)
        findViewById<LinearLayout>(R.id.actions).setOnClickListener(::onActionsClicked)
        // The filter lets through only expand events, so collapsing does nothing, while each new
        // expansion calls openHistory and requests the history again.
        addSubscription {
            findViewById<DocumentInfoHistoryContentBlock>(R.id.historyBlock).expandStatePublisher
                .filter { isExpanded -> isExpanded }
                .subscribe { openHistory() }
        }

        // With the gate off, the actions row is hidden and onActionsClicked can no longer be
        // reached; the single action button stays visible.
        if (!FeatureGate.isEnabled(FeatureFlags.current())) {
            ViewExtensions.hide(findViewById<LinearLayout>(R.id.actions))
        }
    }

    // Expands the app bar when the content fits on the screen below it
    private val layoutChangeListener = View.OnLayoutChangeListener { v, _, _, _, _, _, oldTop, _, oldBottom ->
        if (v.height != oldBottom - oldTop) {
            // Runs only when the view's height has changed. For example, with a 2000 px screen and
            // a 300 px app bar the threshold is 1700: 1500 px of content sets expanded and
            // animates the bar open, while 1800 px clears the flag and leaves the bar as it is.
            val threshold = DeviceUtils.getScreenHeight() - findViewById<AppBarLayout>(R.id.appbar).height
            expanded = v.height <= threshold
            if (expanded) {
                findViewById<AppBarLayout>(R.id.appbar).setExpanded(true, true)
            }
        }
    }

    private fun onCloseClicked(view: View) {
        finish()
    }

    private fun onActionsClicked(view: View) {
        // Before the document has loaded this is null and no action sheet is shown.
        viewModel.document?.let {
            actionManager.showActions(
                supportFragmentManager,
                it,
                { item, _ ->
                    if (item is DocumentActionItem) {
                        performAction(item)
                    }
                }
            )
        }
    }

    private fun openHistory() {
        // loadHistory runs only when FeatureChecker allows the HISTORY feature for this activity.
        FeatureChecker.runIfAvailable(this, Features.HISTORY) {
            viewModel.loadHistory()
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Views and listeners are wired before the observers are attached, so the first LiveData
        // values find their targets ready.
        setupViews()
        viewModel.apply {
            LiveDataObserver.observeNonNull(this@DocumentInfoActivityMVVM, documentInfo) { documentInfo ->
                findViewById<TextView>(R.id.title).text = documentInfo.title()
                ImageLoaders.load(
                    findViewById<ImageView>(R.id.documentIcon),
                    documentInfo.icon(),
                    get()
                )
                findViewById<TextView>(R.id.createdAt).text = documentInfo.createdAt()
                findViewById<SnDocumentStatusView>(R.id.status).setStatus(documentInfo.status())
                viewModel.document?.let {
                    // Every documentInfo emission loads the actions again; the first returned item
                    // sets the label and click handler of the main action button.
                    DialogHelper.subscribe(interactor.loadActions(it)) { items ->
                        val item = items[0]
                        val str = getString(item.actionType().title)
                        findViewById<Button>(R.id.action).apply {
                            text = str
                            setOnClickListener { performAction(item as DocumentActionItem) }
                        }
                    }
                }
            }
            LiveDataObserver.observe(this@DocumentInfoActivityMVVM, signers) { users ->
                findViewById<DocumentInfoSignersContentBlock>(R.id.signersBlock).setItems(users)
            }
            LiveDataObserver.observe(this@DocumentInfoActivityMVVM, attachments) { attachments ->
                findViewById<DocumentInfoAttachmentsContentBlock>(R.id.attachmentsBlock).setAttachments(attachments) {
                    viewModel.openAttachment(it)
                }
            }
            // Inside apply, intent resolves to the view model's intent LiveData, not the
            // activity's launching intent; each emitted builder is launched from this activity.
            LiveDataObserver.observe(this@DocumentInfoActivityMVVM, intent) { intentBuilder ->
                ActivityUtils.launch(this@DocumentInfoActivityMVVM, intentBuilder)
            }
            // The loading flag drives only the spinner inside the history block.
            LiveDataObserver.observe(this@DocumentInfoActivityMVVM, loading) { isLoading ->
                if (isLoading) {
                    findViewById<DocumentInfoHistoryContentBlock>(R.id.historyBlock).showLoading()
                } else {
                    findViewById<DocumentInfoHistoryContentBlock>(R.id.historyBlock).hideLoading()
                }
            }
            LiveDataObserver.observe(this@DocumentInfoActivityMVVM, history) { items ->
                findViewById<DocumentInfoHistoryContentBlock>(R.id.historyBlock).setItems(items)
            }
        }
    }

    /**
     * History failures stay on screen as an inline error in the history block. A document fetch
     * failure shows a message and closes the screen. Any other error goes to the base class.
     */
    override fun onError(e: Throwable) {
        when (e) {
            is HistoryLoadException -> {
                findViewById<DocumentInfoHistoryContentBlock>(R.id.historyBlock).setError(e.localizedMessage)
            }
            is DocumentContentFetchingError -> {
                Logger.d(e)
                handleNotification(MessageData(title = "Error while loading document info"))
                finish()
            }
            else -> super.onError(e)
        }
    }

    private fun performAction(action: DocumentActionItem) {
        // The activity's own launching intent is reused, so the result carries DOCUMENT_ID_KEY as
        // well as ACTION_WITH_DOCUMENT_KEY.
        intent.putExtra("ACTION_WITH_DOCUMENT_KEY", action)
        ActivityUtils.finishWithResult(this, Activity.RESULT_OK, intent)
    }
}
