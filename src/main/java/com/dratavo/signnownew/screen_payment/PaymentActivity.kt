/*
 * Collects billing details and a card to pay for a document request, and hands them to
 * PaymentPresenter. start packs the document, requester, amount, currency, publishable key and
 * request id into intent extras and launches for a result. onCreate reads them back, fills the
 * header views, attaches the activity as the presenter's view and wires the pay button. On a
 * click, validateForm checks the six text fields and then the card widget before presenter.pay
 * runs. The outcome comes back through onPaymentSuccess (RESULT_OK) or onPaymentError, up
 * navigation returns RESULT_CANCELED, and onDestroy detaches the view.
 */
package com.dratavo.signnownew.screen_payment

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.widget.Button
import android.widget.ImageView
import android.widget.TextView
import com.dratavo.signnownew.view.EditTextWithoutErrorMessage
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseActivity
import com.stripe.android.view.CardInputWidget
import im.ImageLoader
import org.koin.android.ext.android.get
import org.koin.android.ext.android.getKoin
import org.koin.androidx.scope.bindScope
import org.koin.core.qualifier.named
import pe.Environment
import ud.PaymentPresenter
import ud.PaymentView

class PaymentActivity : BaseActivity(), PaymentView {

    companion object {
        private const val EXTRA_DOC_ID = "EXTRA_DOC_ID"
        private const val EXTRA_DOC_NAME = "EXTRA_DOC_NAME"
        private const val EXTRA_REQUESTER = "EXTRA_REQUESTER"
        private const val EXTRA_AMOUNT = "EXTRA_AMOUNT"
        private const val EXTRA_THUMBNAIL = "EXTRA_THUMBNAIL"
        private const val EXTRA_CURRENCY = "EXTRA_CURRENCY"
        private const val EXTRA_PUBLISHABLE_KEY = "EXTRA_PUBLISHABLE_KEY"
        private const val EXTRA_REQUEST_ID = "EXTRA_REQUEST_ID"

        private const val PAYMENT_SCOPE_NAME = "PaymentPresenter_ID"

        /**
         * The caller receives the outcome in onActivityResult under the request code passed below,
         * as RESULT_OK or RESULT_CANCELED.
         */
        fun start(
            context: Activity,
            docName: String,
            documentId: String,
            thumbnailUrl: String,
            requester: String,
            amount: Float,
            currency: String,
            publishableKey: String,
            requestId: String
        ) {
            context.startActivityForResult(
                Intent(context, PaymentActivity::class.java)
                    .putExtra(EXTRA_DOC_NAME, docName)
                    .putExtra(EXTRA_DOC_ID, documentId)
                    .putExtra(EXTRA_THUMBNAIL, thumbnailUrl)
                    .putExtra(EXTRA_REQUESTER, requester)
                    .putExtra(EXTRA_AMOUNT, amount)
                    .putExtra(EXTRA_CURRENCY, currency)
                    .putExtra(EXTRA_PUBLISHABLE_KEY, publishableKey)
                    .putExtra(EXTRA_REQUEST_ID, requestId),
                954
            )
        }
    }

    /**
     * Resolved on first access from the Koin scope with id PAYMENT_SCOPE_NAME, and
     * getOrCreateScope reuses an existing scope with that id. NONE synchronization is enough
     * because the shown code touches it only from lifecycle and click callbacks.
     */
    val presenter: PaymentPresenter by lazy(LazyThreadSafetyMode.NONE) {
        getKoin().getOrCreateScope(PAYMENT_SCOPE_NAME, named("EDITOR_SCOPE_NAME")).get<PaymentPresenter>()
    }

    override val layoutResId: Int = R.layout.activity_pay

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // bindScope ties this scope to the activity's lifecycle, so Koin closes it when the
        // activity is destroyed.
        bindScope(getKoin().getOrCreateScope(PAYMENT_SCOPE_NAME, named("PaymentPresenter_NAME")))

        findViewById<EditTextWithoutErrorMessage>(R.id.firstNameText).requestFocus()

        // Each extra falls back to an empty string, or to 0f for the amount, when it is missing or
        // the intent has no extras, so the check below treats missing and empty values alike.
        var docName = intent.extras?.getString(EXTRA_DOC_NAME, "") ?: ""
        var requester = intent.extras?.getString(EXTRA_REQUESTER, "") ?: ""
        var amount = intent.extras?.getFloat(EXTRA_AMOUNT, 0f) ?: 0f
        var currency = intent.extras?.getString(EXTRA_CURRENCY, "") ?: ""
        var thumbnailUrl = intent.extras?.getString(EXTRA_THUMBNAIL, "") ?: ""
        var publishableKey = intent.extras?.getString(EXTRA_PUBLISHABLE_KEY, "") ?: ""
        var requestId = intent.extras?.getString(EXTRA_REQUEST_ID, "") ?: ""
        var documentId = intent.extras?.getString(EXTRA_DOC_ID, "") ?: ""

        // thumbnailUrl is the only value this check does not require.
        if (docName == "" || amount == 0f
            || requester == ""
            || currency == ""
            || publishableKey == ""
            || requestId == ""
            || documentId == ""
        ) {
            finishWithCancel()
        }

        setupViews(
            docName = docName,
            requester = requester,
            amount = amount,
            currency = currency,
            thumbnailUrl = thumbnailUrl,
            publishableKey = publishableKey,
            requestId = requestId,
            documentId = documentId
        )
    }

    private fun finishWithCancel() {
        setResult(RESULT_CANCELED)
        finish()
    }

    override fun onDestroy() {
        // Detaching here pairs with the attachView call made in setupViews.
        presenter.detachView()
        super.onDestroy()
    }

    override fun onSupportNavigateUp(): Boolean {
        // Up navigation sets RESULT_CANCELED and finishes before the default handling runs.
        finishWithCancel()
        return super.onSupportNavigateUp()
    }

    private fun setupViews(
        docName: String,
        requester: String,
        amount: Float,
        currency: String,
        thumbnailUrl: String,
        publishableKey: String,
        requestId: String,
        documentId: String
    ) {
        populateViews(docName, thumbnailUrl, requester, amount, currency)

        // The view is attached before the click listener exists, so the presenter has a view
        // whenever pay is called.
        presenter.attachView(this)

        findViewById<Button>(R.id.payBTN).setOnClickListener { _ ->
            if (validateForm()) {
                presenter.pay(
                    amount,
                    findViewById<CardInputWidget>(R.id.cardInputWidget).card,
                    publishableKey,
                    requestId,
                    currency,
                    documentId
                )
            }
        }
    }

    private fun populateViews(
        docName: String,
        thumbnailUrl: String,
        requester: String,
        amount: Float,
        currency: String
    ) {
        findViewById<TextView>(R.id.docNameTXT).text = docName
        get<ImageLoader>().load(thumbnailUrl).into(findViewById<ImageView>(R.id.docThumbnailIMG))

        findViewById<TextView>(R.id.requesterTXT).text = requester
        // The label shows "$" for US dollars and the currency code otherwise, followed by the
        // Float's toString, for example 12.5f in usd gives "$ 12.5".
        val sign = if (currency.equals("usd", ignoreCase = true)) "$" else currency.uppercase()
        findViewById<TextView>(R.id.documentCPBTN).text = "$sign " + amount

        // Outside production the form is prefilled with sample address values and fixed card
        // details, so the pay flow can be run without typing.
        if (!Environment.isProduction()) {
            findViewById<EditTextWithoutErrorMessage>(R.id.firstNameText).setText("First name")
            findViewById<EditTextWithoutErrorMessage>(R.id.lastNameText).setText("Last name")
            findViewById<EditTextWithoutErrorMessage>(R.id.streetText).setText("Street")
            findViewById<EditTextWithoutErrorMessage>(R.id.countryText).setText("Country")
            findViewById<EditTextWithoutErrorMessage>(R.id.stateText).setText("State")
            findViewById<EditTextWithoutErrorMessage>(R.id.zipText).setText("2313")
            findViewById<CardInputWidget>(R.id.cardInputWidget).setCardNumber("4242424242424242")
            findViewById<CardInputWidget>(R.id.cardInputWidget).setExpiryDate(12, 24)
            findViewById<CardInputWidget>(R.id.cardInputWidget).setCvcCode("232")
        }
    }

    /**
     * Reads the six fields fresh on each call, in the order the PaymentData constructor takes
     * them: first name, last name, street, country, state, zip.
     */
    override fun getFormData(): PaymentView.PaymentData {
        return PaymentView.PaymentData(
            findViewById<EditTextWithoutErrorMessage>(R.id.firstNameText).text.toString(),
            findViewById<EditTextWithoutErrorMessage>(R.id.lastNameText).text.toString(),
            findViewById<EditTextWithoutErrorMessage>(R.id.streetText).text.toString(),
            findViewById<EditTextWithoutErrorMessage>(R.id.countryText).text.toString(),
            findViewById<EditTextWithoutErrorMessage>(R.id.stateText).text.toString(),
            findViewById<EditTextWithoutErrorMessage>(R.id.zipText).text.toString(),
        )
    }

    private fun validateForm(): Boolean {
        // Every field is checked instead of stopping at the first empty one, so all missing fields
        // show their error at once, and the local function captures this flag.
        var isInvalid = false

        fun validateField(field: EditTextWithoutErrorMessage) {
            if (field.isTextEmpty()) {
                field.setError(getString(R.string.field_is_required))
                isInvalid = true
            } else {
                // The two-argument setError with nulls clears both the message and the icon left
                // by an earlier failed attempt.
                field.setError(null, null)
            }
        }

        validateField(findViewById(R.id.firstNameText))
        validateField(findViewById(R.id.lastNameText))
        validateField(findViewById(R.id.streetText))
        validateField(findViewById(R.id.countryText))
        validateField(findViewById(R.id.stateText))
        validateField(findViewById(R.id.zipText))

        // The card is checked only after all text fields pass, so one submit shows either field
        // errors or the card message, never both. CardInputWidget.card is null when the entered
        // card is incomplete or invalid.
        if (!isInvalid) {
            val card = findViewById<CardInputWidget>(R.id.cardInputWidget)
            if (card?.card == null) {
                isInvalid = true
                showMessage(R.string.ivalid_card)
            }
        }

        return !isInvalid
    }

    override fun onPaymentError() {
        showMessage(R.string.sorry_something_went_wrong)
    }

    override fun onPaymentSuccess() {
        // RESULT_OK is the only success signal the caller gets, and no data intent is attached.
        setResult(RESULT_OK)
        finish()
    }
}
