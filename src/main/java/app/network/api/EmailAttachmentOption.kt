package app.network.api

/**
 * Each label is the value the API expects; the first option sends an empty label.
 */
enum class EmailAttachmentOption(val label: String) {
    EMAIL_DOC_AND_ANY_ATTACHMENTS_TO_ALL_PARTIES(""),

    EMAIL_ONLY_DOC_TO_ALL_PARTIES("no_document_file_attachments"),

    /**
     * Do send a file attachment and signed document together only for signer role
     */
    EMAIL_DOCUMENT_AND_ANY_ATTACHMENTS_ONLY_TO_SIGNERS("document_attachment_only_for_signer"),

    DO_NOT_EMAIL_DOCUMENT_OR_ANY_ATTACHMENTS("no_document_attachment"),
}
