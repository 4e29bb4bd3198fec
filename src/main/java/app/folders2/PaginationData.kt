/*
 * Holds a ListRequest mode together with a document count as one immutable value.
 */
package app.folders2

import app.dialog2.ListRequest

data class PaginationData(val loadDocsMode: ListRequest, val documentsCount: Int)
