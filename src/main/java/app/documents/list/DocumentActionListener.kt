/*
 * Callbacks that list rows use to report item taps, menu taps, long taps and openings.
 */
package app.documents.list

import document3.ListItem

interface DocumentActionListener {
    fun onDocumentMenuClick(item: ListItem)
    fun onDocumentClick(item: ListItem)
    fun onDocumentOpened(item: ListItem)
    fun onDocumentLongClick(document: ListItem): Boolean
}
