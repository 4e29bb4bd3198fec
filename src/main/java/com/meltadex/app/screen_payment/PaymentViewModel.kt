/*
 * Turns a card and customer details into a Stripe card token, then registers the payment with the
 * backend using the token id. PaymentActivity calls processPayment and observes paymentSuccess and
 * paymentFailure to finish itself. PaymentCallback adapts Stripe's callback to a Single, so the
 * token step and the backend call form one chain. A loading message is shown at the start and
 * hidden when the chain ends.
 */
package com.meltadex.app.screen_payment

import androidx.lifecycle.MutableLiveData
import app.network.api.MeltaDexApiService
import com.meltadex.android.R
import com.meltadex.app_core.mvvm.BaseViewModel
import com.stripe.android.ApiResultCallback
import com.stripe.android.Stripe
import com.stripe.android.model.CardParams
import com.stripe.android.model.Token
import io.reactivex.SingleEmitter
import io.reactivex.Single
import app.navigation.Text2

class PaymentViewModel(
    private val paymentService: Stripe,
    private val paymentApi: MeltaDexApiService
) : BaseViewModel() {

    /**
     * Both are set from within the payment chain; the activity only reacts to them.
     */
    val paymentSuccess = MutableLiveData<Unit>()
    val paymentFailure = MutableLiveData<Unit>()

    /**
     * Connects Stripe's callback API to the single's emitter. Errors hide loading and also flag
     * paymentFailure directly; a token keeps loading shown for the backend payment call.
     */
    class PaymentCallback(
        private val viewModel: PaymentViewModel,
        private val emitter: SingleEmitter<String>
    ) : ApiResultCallback<Token> {
        override fun onError(e: Exception) {
            viewModel.hideLoading2()
            emitter.onError(e)
            viewModel.paymentFailure.setValue(Unit)
        }

        override fun onSuccess(result: Token) {
            emitter.onSuccess(result.id)
        }
    }

    fun processPayment(
        amount: Float,
        tools: CardParams?,
        requestId: String,
        currency: String,
        docId: String,
        customer: PaymentActivity.CustomerData
    ) {
        // Without card parameters nothing is sent and no loading is shown.
        if (tools == null)
            paymentFailure.setValue(Unit)
        else {
            enableLoading(Text2.StringRes(R.string.payment_is_processing))

            val paymentRequest = buildPaymentRequest(tools, customer)
            // Create the card token first, then register the payment with its id
            val single = Single.create<String> {
                    emitter -> createPayment(paymentRequest, emitter)
            }
                .doOnError { paymentFailure.postValue(Unit) }
                .flatMapObservable {
                    paymentApi.createPayment(
                        docId, amount, currency, requestId, it
                    )
                }
                .doFinally { hideLoading2() }

            bySubscribeCompose(
                single,
                onNext = { paymentSuccess.setValue(Unit) },
                onError = { postLoadingRequest(Text2.StringRes(R.string.sorry_something_went_wrong)) }
            )
        }
    }

    /**
     * For first name "Ann" and last name "Lee" the card name becomes "Ann Lee". The address is
     * updated only if the card input already supplied one; otherwise it stays null, and the
     * country, street and state are dropped from the request.
     */
    private fun buildPaymentRequest(tools: CardParams, customer: PaymentActivity.CustomerData) : CardParams{
        val fullName = customer.firstName + " " + customer.lastName

        val updatedAddress = tools.address?.copy(
            country = customer.country,
            line1 = customer.street,
            state = customer.state
        )
        return tools.copy(name = fullName, address = updatedAddress)
    }

    /**
     * Only asks Stripe for a card token; the result reaches the Single through PaymentCallback.
     */
    private fun createPayment(
        tools: CardParams,
        emitter: SingleEmitter<String>
    ){
        paymentService.createCardToken(
            tools,
            callback = PaymentCallback(this, emitter)
        )
    }

}
