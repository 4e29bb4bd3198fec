/*
 * Serializable wrapper that reads a list of validators from the key validators.
 */
package validators

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.validators.ValidatorsResponse")
data class ValidatorsResponse(val validators: List<ValidatorModel>)
