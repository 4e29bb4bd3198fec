/*
 * Names the two invite password kinds, serialized as the strings password and phone rather than
 * the constant names.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalInvitePasswordType")
enum class LocalInvitePasswordType {
    @SerialName("password")
    PASSWORD,

    @SerialName("phone")
    PHONE;
}
