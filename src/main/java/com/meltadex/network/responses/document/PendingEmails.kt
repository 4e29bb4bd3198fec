/*
 * Tags a list of email strings with one of three invite kinds.
 */
package com.meltadex.network.responses.document

/**
 * Sealed, so a when over it can cover every kind.
 */
sealed class PendingEmails(open val list: List<String>) {
    data class DefaultInvite(override val list: List<String>) : PendingEmails(list)
    data class FreeFormInvite(override val list: List<String>) : PendingEmails(list)
    data class ViewOnlyInvite(override val list: List<String>) : PendingEmails(list)
}
