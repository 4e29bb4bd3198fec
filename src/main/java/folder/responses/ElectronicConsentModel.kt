/*
 * Describes a consent record decoded from JSON with kotlinx.serialization, mapping each snake_case
 * key to a camelCase property.
 */
package folder.responses

import folder.models.BooleanWrapper
import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * consent_status is decoded by BooleanWrapper.BooleanWrapperSerializer, not as a plain Boolean,
 * and the class-level SerialName only names the type.
 */
@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.folder.responses.ElectronicConsentModel")
class ElectronicConsentModel(
    @SerialName("consent_id")
    val consentId: String,
    @SerialName("consent_status")
    @Serializable(BooleanWrapper.BooleanWrapperSerializer::class)
    val consentStatus: BooleanWrapper,
    @SerialName("consent_text")
    val consentText: String
)
