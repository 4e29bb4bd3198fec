/*
 * Shows the signature or initials items for the mode passed in the launch intent, lets the user
 * add new ones through drawing or typing wizards, and returns the picked item to the caller. The
 * view model's live data (pages, created, uploaded and deleted items, errors) is pushed into the
 * presenter. The presenter's event stream sends clicks back to this activity. Wizard results come
 * back through onActivityResult, keyed by request code, and are uploaded with selectedIndex. The
 * refresh layout's refreshing flag also serves as the "still loading" gate for selection.
 */
package com.dratavo.signnownew.screen_multisignature

import actionsheet.SheetViewModel
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.MenuItem
import com.dratavo.signnownew.actions.SheetAction
import com.dratavo.signnownew.screen_multisignature.data.MultisignatureMode
import com.dratavo.signnownew.screen_multisignature.data.sign
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.network.responses.document.Sign
import destinations.RouteDestination
import featureflags.FeatureFlags
import featuregate.FeatureGate
import io.reactivex.disposables.CompositeDisposable
import kotlinx.android.synthetic.main.activity_multisignature.*
import logging.Logger
import multisignature.MultisignatureAction
import multisignature.MultisignatureItem
import multisignature.MultisignatureLegacyDataStore
import multisignature.MultisignaturePresenter
import multisignature.MultisignaturePresenter.Event
import org.koin.android.ext.android.inject
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import routes.ActivityRoute
import routes.GlobalRoute
import sheets.SheetKind
import signaturestore.SignatureStore
import signevents.SignDrawn
import signevents.SignTyped
import utils.ActivityUtils
import utils.DeviceUtils
import utils.liveDataObserver
import utils.showLoadingIndicator
import wizard.WizardDestination
import wizard.WizardResults

open class MultisignatureActivity : BaseActivity<MultisignatureViewModel>() {

    /**
     * Built from the Sign kind derived from mode, so the launch intent must already carry the mode
     * when the view model is first read.
     */
    override val viewModel: MultisignatureViewModel by viewModel {
        parametersOf(sign(mode))
    }
    override val layoutResId: Int = R.layout.activity_multisignature

    /**
     * Passed to every upload and replace call. While it is 0, each incoming page replaces the
     * presenter's items instead of being appended.
     */
    var selectedIndex = 0

    protected val mode: MultisignatureMode by lazy {
        // Precondition: the intent holds a MultisignatureMode under MULTISIGNATURE_DATA_KEY, as
        // start() sets. If the extra is missing, the cast fails on first access.
        intent?.getSerializableExtra(MULTISIGNATURE_DATA_KEY) as MultisignatureMode
    }

    val presenter: MultisignaturePresenter by lazy {
        // Lazy because defaultItemAction reads presenter.items. The presenter and its callback
        // refer to each other, and this only works once both are initialized.
        MultisignaturePresenter(sign(mode), defaultItemAction)
    }

    /**
     * Selects the oldest item. It copies the items, sorts them ascending by createdAt and confirms
     * the first one. With createdAt values 5, 2 and 9, the item with 2 is chosen. With no items,
     * first() throws.
     */
    private val defaultItemAction: () -> Unit = {
        val list = arrayListOf<MultisignatureItem>()
        list.addAll(presenter.items)
        if (list.size > 1) {
            list.sortWith(Comparator { o1, o2 ->
                compareValues((o1 as MultisignatureItem.Item).createdAt, (o2 as MultisignatureItem.Item).createdAt)
            })
        }
        val selectedId = (list.first() as MultisignatureItem.Item).item
        confirmItem(selectedId)
    }
    /**
     * Holds the presenter event subscription until onDestroy clears it.
     */
    private val disposables = CompositeDisposable()

    /**
     * Used for the add-source sheet. sheetHelper serves the per-item set-default and delete sheet.
     */
    protected val actionSheet: SheetViewModel by inject()
    private val sheetHelper: SheetViewModel by inject()

    private fun subscribeToEvents() {
        // Each presenter event is mapped to one handler. Other event types are ignored.
        disposables.add(presenter.events()
                .subscribe { event ->
                    when (event) {
                        is Event.AddClicked -> onAddClicked()
                        is Event.ItemSelected -> onItemSelected(event.item)
                        is Event.ItemAction -> showItemActionSheet(event.item, event.isDefaultItem)
                        else -> Unit
                    }
                })
    }

    private fun observeViewModel() {
        liveDataObserver(viewModel.watchCreateSignature()) { presenter.addSignature(it) }
        with(viewModel) {
            liveDataObserver(watchUploadSignature()) { presenter.setSignature(it) }
            liveDataObserver(watchDeleteItem()) { presenter.deleteItem(it) }
            liveDataObserver(watchPage()) { page -> with(page) {
                // A page for index 0 starts a fresh list, so reloading page 0 does not duplicate
                // items.
                if (selectedIndex == 0) presenter.clearItems()
                presenter.setItems(this)
                view_refresh_layout.isRefreshing = false
            } }
            // Stops both the new-page loading state and the pull-to-refresh state before showing
            // the error, so onItemSelected stops blocking.
            liveDataObserver(watchError()) { presenter.setIsLoadingOnNewPage(false); view_refresh_layout.isRefreshing = false; showMessage(it) }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // On tablets nothing below runs, so no presenter events or view-model observers are
        // attached.
        if (ActivityUtils.checkIsTablet(this)) {
            return
        }
        // Clears the legacy store for this Sign kind before any loading starts.
        MultisignatureLegacyDataStore.clearWith(this, sign(mode))
        subscribeToEvents()
        observeViewModel()
        // When connected, the sign-state stream is watched with a loading indicator and loads
        // page 0 on each emission. loadPage(0) is called directly only when there is no connection.
        if (DeviceUtils.isConnected(this@MultisignatureActivity)) {
            viewModel.watchSignState().showLoadingIndicator()
        } else {
            viewModel.loadPage(0)
        }
        // Starts as refreshing so onItemSelected shows "please wait" until the first page arrives.
        // The page observer and the error observer both reset it.
        view_refresh_layout.isRefreshing = true
    }

    private fun drawnSignatureResult() {
        // Records a drawn-sign event, then uploads the temporary bitmap. If the store holds none,
        // nothing is uploaded.
        viewModel.sign(SignDrawn())
        val bitmap = SignatureStore.getTmpSignature()
        bitmap?.let { viewModel.uploadSignatureImage(it, selectedIndex) }
    }

    /**
     * Initials results replace the image at selectedIndex instead of adding a new one.
     */
    private fun initialsBitmapResult() {
        val bitmap = SignatureStore.getTmpSignature()
        bitmap?.let { viewModel.replaceSignatureImage(it, selectedIndex) }
    }

    private fun onTypedResult() {
        // Uses the wizard's latest result bitmap. A null result uploads nothing.
        viewModel.sign(SignTyped())
        WizardResults.getLatestResult()?.also {
            viewModel.uploadSignatureImage(it.bitmap, selectedIndex)
        }
    }

    open fun onAddClicked() {
        // With the flag on, the source sheet is skipped and the drawing wizard opens directly.
        if (FeatureGate.isFeatureEnabled(FeatureFlags.ENABLE_ADDITIONAL_SIGN_SOURCE)) {
            openWizard()
        } else {
            val multisignatureType = sign(mode)
            // Stamps never reach this branch through start(), which sends them to
            // MultiStampActivity.
            val initialsOnly = when (multisignatureType) {
                Sign.Signature -> false
                Sign.Initials -> true
                Sign.Stamp -> throw IllegalArgumentException("stamp must be handled on another activity")
            }
            // Passes every SheetKind. The initialsOnly flag tells the sheet which variant is
            // wanted.
            actionSheet.show(
                supportFragmentManager,
                SheetKind.values().asList(),
                initialsOnly
            ) { actionItem ->
                when (actionItem.sheetActionType) {
                    // Drawn signatures and drawn initials both use the same wizard route, so both
                    // results come back as REQUEST_CODE_WIZARD_DRAWN.
                    SheetAction.ADD_NEW_DRAWN_SIGNATURE -> openWizard()
                    SheetAction.ADD_NEW_DRAWN_INITIALS -> openWizard()
                    // Typed signatures and typed initials share REQUEST_CODE_WIZARD_TYPED and are
                    // told apart only by the wizard destination.
                    SheetAction.ADD_NEW_TYPED_SIGNATURE -> onAddTypedSignature()
                    SheetAction.ADD_NEW_TYPED_INITIALS -> onAddTypedInitials()
                    else -> {
                        Logger.e(Logger.tagOf(this@MultisignatureActivity), "Unhandled action while choose add signature source")
                    }
                }
            }
        }
    }

    private fun onAddTypedInitials() {
        routeTo(ActivityRoute(REQUEST_CODE_WIZARD_TYPED, WizardDestination.TypedInitials))
    }

    private fun onAddTypedSignature() {
        routeTo(ActivityRoute(REQUEST_CODE_WIZARD_TYPED, WizardDestination.TypedSignature))
    }

    fun openWizard(action: String? = null) {
        // Started through the global router with the drawn request code, so a successful result
        // reaches drawnSignatureResult.
        globalRouter.routTo(GlobalRoute(REQUEST_CODE_WIZARD_DRAWN), this)
    }

    protected fun confirmItem(item: String) {
        // Sends a Select action to the view model. Used by the set-default sheet actions and by
        // defaultItemAction.
        viewModel.action(MultisignatureAction.Select(item))
    }

    open fun onItemSelected(id: String) {
        // Refreshing is set in onCreate and cleared by the page or error observer. Until then,
        // taps only show a wait message.
        if (view_refresh_layout.isRefreshing) {
            showMessage(R.string.please_wait)
        } else {
            when (mode) {
                is MultisignatureMode.View -> Unit
                is MultisignatureMode.Selection -> {
                    // Reuses the launch intent as the result, so the caller also gets back the
                    // original mode extra.
                    intent.putExtra(MULTISIGNATURE_SELECTED_ITEM_ID_KEY, id)
                    routeTo(RouteDestination(Activity.RESULT_OK, intent))
                }
                is MultisignatureMode.Legacy -> {
                    // Legacy mode returns a copy of its dto with imageId replaced by the tapped
                    // id, under a separate key.
                    val newDto = (mode as MultisignatureMode.Legacy).signatureDto.copy(
                        imageId = id
                    )
                    intent.putExtra(MULTISIGNATURE_LEGACY_DATA_KEY, newDto)
                    routeTo(RouteDestination(Activity.RESULT_OK, intent))
                }
            }
        }
    }

    private fun showItemActionSheet(item: String, isDefaultItem: Boolean) {
        // set / delete
        sheetHelper.showItemActions(
            supportFragmentManager,
            sign(mode),
            isDefaultItem
        ) { actionItem ->
            val action = actionItem.sheetActionType
            // All three set-default actions just select the item. Any action other than these and
            // delete throws.
            when {
                action == SheetAction.SET_SIGNATURE_DEFAULT ||
                        action == SheetAction.SET_STAMP_DEFAULT ||
                        action == SheetAction.SET_INITIALS_DEFAULT -> {
                    confirmItem(item)
                }
                action === SheetAction.DELETE -> {
                    confirmDelete(item)
                }
                else -> throw UnsupportedOperationException("Unknown ActionSheet action")
            }
        }
    }

    private fun confirmDelete(item: String) {
        val title = when (sign(mode)) {
            Sign.Signature -> getString(R.string.signature)
            Sign.Initials -> getString(R.string.initials)
            Sign.Stamp -> getString(R.string.stamp)
        }
        // On confirm, the deletion goes to the view model and the item is also removed from the
        // presenter right away, without waiting for the view model.
        createCustom(
            getString(R.string.multisignature_delete_item_title, title),
            getString(R.string.multisignature_delete_item_message, title),
            getString(R.string.delete),
            getString(R.string.cancel),
            onPositive = {
                viewModel.action(MultisignatureAction.Delete(item))
                presenter.deleteItem(item)
            }
        )
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Cancelled or failed results are ignored. Each OK result is routed by the code its screen
        // was started with.
        if (resultCode == Activity.RESULT_OK) {
            when (requestCode) {
                REQUEST_CODE_WIZARD_DRAWN -> drawnSignatureResult()
                REQUEST_CODE_WIZARD_TYPED -> {
                    onTypedResult()
                }
                REQUEST_CODE_WIZARD_INITIALS -> initialsBitmapResult()
            }
        }
    }

    override fun onOptionsItemSelected(item: MenuItem): Boolean {
        if (item.itemId == android.R.id.home) {
            onBackPressed()
        }
        // Returns true for every menu item, so none is passed on. Only home triggers back
        // navigation.
        return true
    }

    override fun onDestroy() {
        super.onDestroy()
        // Runs after super.onDestroy and stops presenter events from reaching this finishing
        // activity.
        disposables.clear()
    }

    companion object {

        const val MULTISIGNATURE_DATA_KEY = "MULTISIGNATURE_DATA_KEY"
        const val MULTISIGNATURE_LEGACY_DATA_KEY = "MULTISIGNATURE_LEGACY_DATA_KEY"
        const val MULTISIGNATURE_SELECTED_ITEM_ID_KEY = "MULTISIGNATURE_SELECTED_ITEM_ID_KEY"

        /**
         * The three request codes must stay distinct, because onActivityResult branches on them
         * alone.
         */
        private const val REQUEST_CODE_WIZARD_DRAWN = 530
        private const val REQUEST_CODE_WIZARD_TYPED = 531

        private const val REQUEST_CODE_WIZARD_INITIALS = 532

        fun start(activity: Activity, requestCode: Int, mode: MultisignatureMode) {
            // Stamps open MultiStampActivity and the other kinds open this activity. Both receive
            // the mode under the same key and return to the caller's requestCode.
            val newIntent = when (sign(mode)) {
                Sign.Signature, Sign.Initials -> Intent(activity, MultisignatureActivity::class.java)
                    .putExtra(MULTISIGNATURE_DATA_KEY, mode)
                Sign.Stamp -> Intent(activity, MultiStampActivity::class.java)
                    .putExtra(MULTISIGNATURE_DATA_KEY, mode)
            }
            activity.startActivityForResult(newIntent, requestCode)
        }
    }
}
