/*
 * Base screen that binds a ProcessingViewModel, reacts to its purchase results and failures, and
 * shows subscription-error dialogs and legal documents in a web view. A posted product id is
 * written into the launching intent and returned with RESULT_OK. A posted failure shows a done
 * message and closes the screen. Subscription exceptions that reach handleException open either an
 * error dialog or a button flow that can lead to subscription management.
 */
package support.legal

import android.os.Bundle
import app.billing2.SubscriptionHoldException
import app.billing2.SubscriptionNotFoundException
import app.billing2.SubscriptionRelatedToAnotherUserException
import app.errors2.ErrorWrapper
import app.loading.dialog.LoadingDialogFragment
import app.navigation.Text2
import app.route2.WebViewRoute
import app.signing2.PermissionMessages
import app.util2.ActivityUtils
import app.util2.LiveDataObservers
import billing.plans.ProductId
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelHost
import com.meltadex.app_core.mvvm.bindViewModel
import di.module.ResIds
import app.dialog3.DialogButton
import app.dialog3.onButtonClicked
import supportdialog.DoneActionResponse
import supportdialog.SubscriptionErrorDialog

abstract class LegalDocumentActivity<VM : ProcessingViewModel>(
    contentLayoutId: Int
) : BaseActivity(contentLayoutId), DoneActionResponse,
    LoadingDialogFragment.LoadingDialogListener,
    ViewModelHost<VM> {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Binding has to come before observeViewModel, because that method reads the view model's
        // LiveData.
        bindViewModel(this, this)
        observeViewModel()
    }

    private fun observeViewModel() {
        LiveDataObservers.onEach(this, viewModel.resultLiveData, ::onProductPurchased)
        // Every emission runs onAgreed and closes the screen, whatever the posted value is.
        LiveDataObservers.onEach(this, viewModel.failureLiveData) {
            onAgreed()
        }
    }

    private fun showBillingError(exception: SubscriptionHoldException) {
        // Each dialog button click is handled here: one handler opens subscription management for
        // the held product, the other only closes, and both finish the activity.
        LiveDataObservers.onEach(this, dialogs) { button: DialogButton ->
            button.onButtonClicked(
                {
                    ActivityUtils.openSubscriptionsForResult(
                        this,
                        exception.productId,
                        packageName,
                        195
                    )
                    finish()
                },
                {
                    finish()
                }
            )
        }
    }

    override fun onLoadingFinished(dialogTag: String) {
        // Only the dialog tagged CONTACT_SUPPORT_DIALOG_ID closes the screen; other loading
        // dialogs leave it open.
        if (dialogTag == "CONTACT_SUPPORT_DIALOG_ID") {
            finish()
        }
    }

    protected open fun onAgreed() {
        showMessage(Text2.Resource(ResIds.contactSupportDone))
        finish()
    }

    override fun handleException(errorWrapper: ErrorWrapper) {
        when (errorWrapper) {
            is SubscriptionRelatedToAnotherUserException,
            is SubscriptionNotFoundException -> SubscriptionErrorDialog().show(supportFragmentManager, "")
            is SubscriptionHoldException -> showBillingError(errorWrapper)
            else -> super.handleException(errorWrapper)
        }
    }

    protected open fun onProductPurchased(productId: ProductId) {
        // The purchased product id is sent back to the caller in the launching intent under this
        // extra key.
        intent.putExtra("gegnfnbo7", productId.value)
        ActivityUtils.setResultAndFinish(this, RESULT_OK, intent)
    }

    protected fun showDocumentDialog(type: DocumentType) {
        routeTo(
            WebViewRoute(
                getString(type.titleRes()),
                getString(type.messageRes())
            )
        )
    }

    /**
     * Maps each legal document to its title and message resources, which showDocumentDialog reads
     * for the web view route.
     */
    enum class DocumentType(
        private val titleRes: Int,
        private val messageRes: Int
    ) {
        POLICY(ResIds.policyTitle, PermissionMessages.policyMessage),
        TOS(ResIds.tosTitle, PermissionMessages.tosMessage);

        fun titleRes(): Int {
            return titleRes
        }

        fun messageRes(): Int {
            return messageRes
        }
    }
}
