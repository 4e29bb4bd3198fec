package folder.models

/**
 * Enum representing different types of resources in the folder system
 */
enum class ResourceType(
    val apiValue: String,
) {
    DOCUMENT("document"),
    TEMPLATE("template"),
    /**
     * apiValue uses a hyphen, unlike the enum name.
     */
    DOCUMENT_GROUP("document-group"),
    DGT("dgt");

    /**
     * True only for TEMPLATE and DGT; add new template kinds to TEMPLATE_TYPES.
     */
    fun isTemplateLike(): Boolean = this in TEMPLATE_TYPES

    companion object {
        /**
         * Set of resource types that represent templates (TEMPLATE and DGT).
         */
        private val TEMPLATE_TYPES = setOf(TEMPLATE, DGT)
    }
}
