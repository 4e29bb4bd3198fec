package folder.models

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Enum representing different types of resources in the folder system; read from "entity_type".
 */
@Serializable
enum class EntityType(
    val apiValue: String,
) {
    @SerialName("document") DOCUMENT("document"),
    @SerialName("template") TEMPLATE("template"),
    /**
     * apiValue uses a hyphen, unlike the enum name.
     */
    @SerialName("document-group") DOCUMENT_GROUP("document-group"),
    @SerialName("dgt") DGT("dgt");

    /**
     * True only for TEMPLATE and DGT; add new template kinds to TEMPLATE_TYPES.
     */
    fun isTemplate(): Boolean = this in TEMPLATE_TYPES

    companion object {
        /**
         * Set of resource types that represent templates (TEMPLATE and DGT).
         */
        private val TEMPLATE_TYPES = setOf(TEMPLATE, DGT)
    }
}
