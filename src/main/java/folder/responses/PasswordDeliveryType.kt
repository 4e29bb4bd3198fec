/*
 * How a phone password is delivered, encoded by kotlinx.serialization as the string sms or the
 * string phone_call.
 */
package folder.responses

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.PhonePasswordDeliveryTypeModel")
enum class PasswordDeliveryType {
    @SerialName("sms") SMS,
    @SerialName("phone_call") PHONE_CALL
}
