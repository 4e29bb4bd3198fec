/*
 * Fixed status labels kept as compile-time string constants, matched by exact text including case
 * and spacing.
 */
package com.meltadex.network.responses.document

/**
 * custom document status
 */
object DocumentStatus {
    const val DOCUMENT_SIGNED = "Signed"
    const val DOCUMENT_DEFAULT = ""
    const val DOCUMENT_UNFINISHED = "Unfinished"
    const val DOCUMENT_WAITING_FOR_OTHERS = "Waiting for others"
    const val DOCUMENT_WAITING_FOR_ME = "Waiting for me"
    /**
     * Starts with the same text as DOCUMENT_WAITING_FOR_ME, so a prefix check on that label would
     * match both.
     */
    const val DOCUMENT_WAITING_FOR_ME_VIEW = "Waiting for me: View"
    const val DOCUMENT_DECLINED = "Declined"
    const val DOCUMENT_RECEIVED_AS_VIEW_ONLY = "Received as View Only"
    const val DOCUMENT_EXPIRED = "Expired"
    const val DOCUMENT_WAITING_FOR_UNKNOWN = "Waiting"
    const val DOCUMENT_PENDING = "Pending"
    const val DOCUMENT_FAILED_TO_DELIVER = "Failed to deliver"
}
