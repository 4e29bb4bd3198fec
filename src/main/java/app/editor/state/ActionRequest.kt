package app.editor.state

import com.meltadex.network.responses.document.PaymentRequestData
import io.reactivex.Single

/**
 * Loads the payment request attached to a document, if the signer has to pay.
 */
interface ActionRequest {
    fun fetchPaymentRequest(documentId: String): Single<PaymentRequestData>
}
