/*
 * Wraps the signing-link payload, which the JSON reply supplies under its data key.
 */
package network.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.common.network.services.models.responses.DGSigningLinkResponse")
data class DGSigningLinkResponse(@SerialName("data") val data: DGSigningLinkData)
