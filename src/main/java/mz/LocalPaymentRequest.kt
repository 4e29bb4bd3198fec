/*
 * Describes a payment request record that kotlinx.serialization reads and writes. Each property
 * maps to a snake_case key, and the class and enum carry dotted serial names that appear as the
 * type name in polymorphic encoding.
 */
package mz

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Only paymentTransactionId has a default, so decoding fails unless every other key is present.
 */
@Serializable
@SerialName("com.meltadex.storage.entities.LocalPaymentRequest")
data class LocalPaymentRequest(
	@SerialName("id")
	val id: String,
	@SerialName("type")
	val type: String,
	@SerialName("merchant_id")
	val merchantId: String,
	@SerialName("status")
	val status: Status,
	@SerialName("amount")
	val amount: Double,
	@SerialName("payment_transaction_id")
	val paymentTransactionId: String? = null,
	@SerialName("created")
	val created: Long,
	@SerialName("merchant_type")
	val merchantType: String,
	@SerialName("merchant_account_name")
	val merchantAccountName: String,
	@SerialName("currency")
	val currency: String,
	@SerialName("currency_name")
	val currencyName: String
) {
	/**
	 * Status values travel as lowercase strings, e.g. COMPLETED is written as "completed".
	 */
	@Serializable
	@SerialName("com.meltadex.storage.entities.LocalPaymentRequest.Status")
	enum class Status {
		@SerialName("completed")
		COMPLETED,

		@SerialName("pending")
		PENDING,

		@SerialName("other")
		OTHER
	}
}
