/*
 * Declares the analytics hooks that the folder screen calls as users act on it. Each method
 * reports one event or screen state. The methods that take document content, an action descriptor
 * or a download request let the implementation pick the event variant from that input.
 */
package folder.tracking

import app.document7.DocumentDownloadHandler
import app.picker.ActionDescriptor
import document3.DocumentContent

interface FolderAnalyticsTracker {
    fun trackInviteToSignIntention(documentContent: DocumentContent)
    fun trackWntsDialogOpened()

    fun trackFolderState(documentContent: DocumentContent)
    fun trackCreate()
    fun trackSelectionChanged(count: Int)
    fun trackFilesAdded()
    fun trackDismiss()
    fun trackCameraAdded()
    fun trackCountChanged(count: Int)
    fun trackOpen()
    fun trackCloudAdded()
    fun trackSearch()
    fun trackRefresh()
    fun trackSort()
    fun trackSheetAction(action: ActionDescriptor, documentContent: DocumentContent)
    fun trackSelectAll()
    fun trackNavigateBack()
    fun trackPopupAction(action: ActionDescriptor, isDocumentGroup: Boolean)
    fun trackMore()
    fun trackDownloadAction(downloadRequest: DocumentDownloadHandler.DownloadRequest)
    fun trackExport()
}
