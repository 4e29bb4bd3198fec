/*
 * Immutable serializable record of one step: a recipient name and email, step number, subject and
 * message.
 */
package storage.entities.document

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.meltadex.storage.entities.document.LocalCCStep")
data class LocalCCStep(
    val name: String,
    val email: String,
    val step: Int,
    val subject: String,
    val message: String
)
