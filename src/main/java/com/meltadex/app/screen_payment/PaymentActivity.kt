/*
 * Shows a payment form for one document request and returns RESULT_OK or RESULT_CANCELED to the
 * screen that started it. The caller packs document, requester, amount, currency, publishable key
 * and request id into extras through start or startFromFragment. onCreate reads and checks these,
 * fills the summary, and wires the footer button. The button validates the form, then hands the
 * card and customer fields to PaymentViewModel. The screen finishes only when the view model
 * signals paymentSuccess or paymentFailure, which onCreate observes.
 */
package com.meltadex.app.screen_payment

import android.annotation.SuppressLint
import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import by.kirich1409.viewbindingdelegate.viewBinding
import com.bumptech.glide.RequestManager
import com.meltadex.android.R
import app.ui.binding.PaymentFormBinding as ActivityPayBinding
import com.meltadex.app.view.EditTextWithoutErrorMessage
import com.meltadex.app_core.mvvm.BaseActivity
import com.meltadex.app_core.mvvm.ViewModelOwner
import config.Clock
import org.koin.android.ext.android.get
import org.koin.androidx.viewmodel.ext.android.viewModel
import org.koin.core.parameter.parametersOf
import app.navigation.Text2
import utils.lazyNone
import util.observe

class PaymentActivity : BaseActivity(R.layout.activity_pay), ViewModelOwner<PaymentViewModel>
{

    /**
     * The publishable key is read on first access through lazyNone, when the view model is first
     * built; a blank key already shows the error and finishes before "" is passed on.
     */
    override val viewModel: PaymentViewModel by viewModel { parametersOf(publishableKey) }
    private val publishableKey by lazyNone(::extractPublishableKey)

    private val viewBinding: ActivityPayBinding by viewBinding(ActivityPayBinding::bind)

    companion object {

        private const val EXTRA_DOC_NAME = "EXTRA_DOC_NAME"
        private const val EXTRA_DOC_ID = "EXTRA_DOC_ID"
        private const val EXTRA_THUMBNAIL = "EXTRA_THUMBNAIL"
        private const val EXTRA_REQUESTER = "EXTRA_REQUESTER"
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        private const val EXTRA_CURRENCY = "EXTRA_CURRENCY"
        private const val EXTRA_PUBLISHABLE_KEY = "EXTRA_PUBLISHABLE_KEY"
        private const val EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID"

        // The same request code is used whether an activity or a fragment starts the screen, so
        // the result reaches that caller's onActivityResult.
        private const val REQUEST_CODE_NATIVE_PAY = 954

        // The nullable parameters are stored as null extras; onCreate later reads a null as "", so
        // a null currency or request id ends the screen.
        fun start(
            activity: Activity,
            docName: String,
            docId: String,
            thumbnail: String?,
            requester: String,
            amount: Float,
            currency: String?,
            publishableKey: String?,
            requestId: String?
        )
        {
            val intent = Intent(activity, PaymentActivity::class.java)
                .putExtra(EXTRA_DOC_NAME, docName)
                .putExtra(EXTRA_DOC_ID, docId)
                .putExtra(EXTRA_THUMBNAIL, thumbnail)
                .putExtra(EXTRA_REQUESTER, requester)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_CURRENCY, currency)
                .putExtra(EXTRA_PUBLISHABLE_KEY, publishableKey)
                .putExtra(EXTRA_REQUEST_ID, requestId)
            activity.startActivityForResult(intent, REQUEST_CODE_NATIVE_PAY)
        }

        // Builds the same extras as start, but the fragment starts the activity, so the fragment
        // receives the result.
        fun startFromFragment(
            fragment: Fragment,
            docName: String,
            docId: String,
            thumbnail: String?,
            requester: String,
            amount: Float,
            currency: String?,
            publishableKey: String?,
            requestId: String?
        )
        {
            val intent = Intent(fragment.requireContext(), PaymentActivity::class.java)
                .putExtra(EXTRA_DOC_NAME, docName)
                .putExtra(EXTRA_DOC_ID, docId)
                .putExtra(EXTRA_THUMBNAIL, thumbnail)
                .putExtra(EXTRA_REQUESTER, requester)
                .putExtra(EXTRA_AMOUNT, amount)
                .putExtra(EXTRA_CURRENCY, currency)
                .putExtra(EXTRA_PUBLISHABLE_KEY, publishableKey)
                .putExtra(EXTRA_REQUEST_ID, requestId)
            fragment.startActivityForResult(intent, REQUEST_CODE_NATIVE_PAY)
        }

    }

    /**
     * Holds the raw, untrimmed text of the five form fields; PaymentViewModel merges it into the
     * card parameters.
     */
    data class CustomerData(
        val firstName: String,
        val lastName: String,
        val street: String,
        val country: String,
        val state: String
    )

    /**
     * A missing extra and a blank string are handled alike: both show the error, finish, and yield
     * "".
     */
    private fun extractPublishableKey() : String = (intent?.getStringExtra(EXTRA_PUBLISHABLE_KEY) ?: "")
        .ifBlank { showErrorAndFinish(); "" }

    /**
     * Shared by start-up checks, the missing key and the paymentFailure observer, so each of these
     * ends with RESULT_CANCELED.
     */
    private fun showErrorAndFinish() {
        showMessage(Text2.StringRes(R.string.sorry_something_went_wrong))
        setResult(Activity.RESULT_CANCELED)
        finish()
    }

    private fun collectCustomerData() = CustomerData(
        firstName = viewBinding.firstNameField.text.toString(),
        lastName = viewBinding.lastNameField.text.toString(),
        street = viewBinding.streetField.text.toString(),
        country = viewBinding.countryField.text.toString(),
        state = viewBinding.stateField.text.toString()
    )

    /**
     * The button captures these values once, so every later tap submits the same amount, currency
     * and ids.
     */
    private fun bindPaymentData(
        docName: String,
        requester: String,
        amount: Float,
        currency: String,
        thumbnail: String,
        requestId: String,
        docId: String
    ){
        bindSummary(docName, thumbnail, requester, amount, currency)
        viewBinding.footer.setPrimaryBtnOnClickListener {
            submitPayment(amount, requestId, currency, docId, it)
        }
    }


    @SuppressLint("SetTextI18n")
    private fun bindSummary(docName: String, thumbnail: String, requester: String, amount: Float, currency: String){
        viewBinding.apply {
            documentNameText.text = docName
            get<RequestManager>().load(thumbnail).into(this@PaymentActivity.viewBinding.thumbnail)
            requesterText.text = requester
            // The amount is shown with "$" for US dollars and with the currency code otherwise.
            val sign = if (currency.equals("usd", ignoreCase = true)) "$" else currency.uppercase()
            // Kotlin prints a Float with its decimals, so 10f in "eur" reads "EUR 10.0" and 12.5f
            // in "usd" reads "$ 12.5".
            amountText.text = "$sign $amount"

            // Prefill the form with test data
            if (Clock.isDebug) {
                firstNameField.setText("First name")
                lastNameField.setText("Last name")
                streetField.setText("Street")
                countryField.setText("Country")
                stateField.setText("State")
                cardInput.setCardNumber("4242424242424242")
                cardInput.setExpiryDate(12, 24)
                cardInput.setCvcCode("232")
            }
            // Set outside the debug block, so the postal code is required in every build.
            cardInput.setPostalCodeRequired(true)
        }
    }

    /**
     * Returns true when the form may be submitted.
     */
    private fun validateForm(): Boolean {
        var isError = false

        with(viewBinding) {
            // validateField runs before the || so every field is checked and marked, even after an
            // earlier one failed; writing isError || validateField(...) would skip later fields.
            isError = validateField(firstNameField) || isError
            isError = validateField(lastNameField) || isError
            isError = validateField(streetField) || isError
            isError = validateField(countryField) || isError
            isError = validateField(stateField) || isError

            // The card is checked only once all text fields are filled, so at most one card
            // message is shown per tap.
            if (!isError && cardInput.getCardParams() == null) {
                isError = true
                showMessage(Text2.StringRes(R.string.ivalid_card))
            }
        }
        return !isError
    }

    /**
     * Returns true when the field is empty, the reverse of validateForm; a filled field gets its
     * previous error cleared.
     */
    private fun validateField(field: EditTextWithoutErrorMessage): Boolean {
        if (field.isEmptyText()) {
            field.setError(getString(R.string.field_is_required))
            return true
        }
        field.setError(null, null)
        return false
    }

    private fun submitPayment(
        amount: Float,
        requestId: String,
        currency: String,
        docId: String,
        view: View
    ) {
        // getCardParams is read again here; a null result makes the view model flag paymentFailure
        // at once.
        if (validateForm()) {
            viewModel.processPayment(
                amount = amount,
                tools = viewBinding.cardInput.getCardParams(),
                requestId = requestId,
                currency = currency,
                docId = docId,
                customer = collectCustomerData()
            )
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setTitle(R.string.make_payment)
        viewBinding.firstNameField.requestFocus()
        // The observers are registered before the extras are checked, so they are in place even if
        // the screen ends early.
        bindLifecycle(this, this)
        observe(viewModel.paymentSuccess) {
            setResult(Activity.RESULT_OK)
            finish()
        }
        observe(viewModel.paymentFailure) { showErrorAndFinish() }

        val docName = intent.extras?.getString(EXTRA_DOC_NAME, "") ?: ""
        val requester = intent.extras?.getString(EXTRA_REQUESTER, "") ?: ""
        // A missing amount defaults to 0f, which the check below treats as missing; a thumbnail is
        // optional and may stay "".
        val amount = intent.extras?.getFloat(EXTRA_AMOUNT, 0f) ?: 0f
        val currency = intent.extras?.getString(EXTRA_CURRENCY, "") ?: ""
        val thumbnail = intent.extras?.getString(EXTRA_THUMBNAIL, "") ?: ""
        val requestId = intent.extras?.getString(EXTRA_REQUEST_ID, "") ?: ""
        val docId = intent.extras?.getString(EXTRA_DOC_ID, "") ?: ""

        // Any empty required value, for example a request started with a null currency, shows the
        // error and cancels the screen.
        if (docName.isEmpty() || amount == 0f || requester.isEmpty() || currency.isEmpty() || requestId.isEmpty() || docId.isEmpty()) {
            showErrorAndFinish()
        }
        bindPaymentData(docName = docName, requester = requester, amount = amount, currency = currency,
            thumbnail = thumbnail, requestId = requestId, docId = docId)
    }

}
