/*
 * Maps a payment request JSON object with snake_case keys to a serializable Kotlin data class and
 * its status enum.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only paymentTransactionId may be missing from input, in which case it defaults to null; every
 * other key is required.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.PaymentRequestModel")
data class PaymentRequestModel(
    @SerialName("id") val id: String,
    @SerialName("type") val type: String,
    @SerialName("merchant_id") val merchantId: String,
    @SerialName("status") val status: Status,
    @SerialName("amount") val amount: Double,
    @SerialName("payment_transaction_id") val paymentTransactionId: String? = null,
    @SerialName("created") val created: Long,
    @SerialName("merchant_type") val merchantType: String,
    @SerialName("merchant_account_name") val merchantAccountName: String,
    @SerialName("currency") val currency: String,
    @SerialName("currency_name") val currencyName: String,
) {
    @Serializable
    @SerialName("com.meltadex.common.network.services.models.responses.folder.responses.PaymentRequestModel.Status")
    enum class Status {
        /**
         * The JSON value "fulfilled" decodes to COMPLETED.
         */
        @SerialName("fulfilled") COMPLETED,
        @SerialName("pending") PENDING,
        /**
         * Without a SerialName, OTHER uses the string "OTHER" on the wire.
         */
        OTHER
    }
}
