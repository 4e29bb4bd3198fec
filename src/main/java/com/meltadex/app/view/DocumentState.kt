/*
 * Closed set of document states: a full status record, or only a document-group invite status
 * string.
 */
package com.meltadex.app.view

sealed class DocumentState {
    data class DocumentStatus(
        val signingStatus: String,
        val paymentStatus: String?,
        val uploadStatus: String?,
        val isDraft: Boolean,
        val isOfflineAvailable: Boolean,
        val isInvolvedInDocGroup: Boolean
    ): DocumentState()

    data class DocumentGroupInviteStatus(val status: String): DocumentState()
}
