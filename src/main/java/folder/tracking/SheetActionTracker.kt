/*
 * Turns an action chosen in a bottom sheet into up to two analytics events: a generic export click
 * for a fixed set of sheet actions, and an export intention tagged with a DocumentAction and a
 * source. The two sets overlap only in part, so the click check in track and the mapping in
 * sendSheetAction must be kept in step when actions are added.
 */
package folder.tracking

import app.analytics2.AnalyticsEvents
import app.picker.ActionDescriptor
import app.transfer.CloudProvider
import com.meltadex.app.actions.SheetAction
import app.exporting.DocumentAction
import app.exporting.ExportSource

/**
 * Tracks export-related actions selected in a bottom sheet.
 */
class SheetActionTracker internal constructor(
    private val analytics: AnalyticsEvents,
    private val eventTracker: analytics3.AnalyticsEvents
) {

    /**
     * Tracks a sheet action intention by mapping it to the corresponding [DocumentAction].
     * Reports [AnalyticsEvents.onDocExportClicked] only for export, signing link and invite
     * [SheetAction]s; the export intention is sent for every action that maps to a [DocumentAction].
     */
    fun track(
        action: ActionDescriptor,
        source: ExportSource,
        isDocumentGroup: Boolean
    ) {
        // The three invite actions pass this check but map to no DocumentAction below, so they
        // produce only this click event. Cloud provider actions do the opposite: they get an
        // intention event but no click.
        if (action == SheetAction.PRINT ||
            action == SheetAction.SHARE ||
            action == SheetAction.SHARE_EDITOR ||
            action == SheetAction.EMAIL_TO_COPY ||
            action == SheetAction.EMAIL_TO_COPY_EDITOR ||
            action == SheetAction.EXPORT_TO_CLOUDS ||
            action == SheetAction.EXPORT_TO_CLOUDS_EDITOR ||
            action == SheetAction.DOWNLOAD ||
            action == SheetAction.SIGNING_LINK ||
            action == SheetAction.INVITE_TO_SIGN ||
            action == SheetAction.INVITE_TO_SIGN_NEW ||
            action == SheetAction.INVITE_TO_SIGN_SEND
        ) {
            analytics.onDocExportClicked()
        }
        sendSheetAction(action, source, isDocumentGroup)
    }

    private fun sendSheetAction(
        action: ActionDescriptor,
        source: ExportSource,
        isDocumentGroup: Boolean
    ) {
        val documentAction = when {
            action == SheetAction.PRINT -> DocumentAction.PRINT
            action == SheetAction.SHARE || action == SheetAction.SHARE_EDITOR -> DocumentAction.SHARE
            action == SheetAction.EMAIL_TO_COPY || action == SheetAction.EMAIL_TO_COPY_EDITOR -> DocumentAction.EMAIL
            action == SheetAction.EXPORT_TO_CLOUDS || action == SheetAction.EXPORT_TO_CLOUDS_EDITOR -> DocumentAction.EXPORT_TO_CLOUD
            action == SheetAction.DOWNLOAD -> DocumentAction.DOWNLOAD
            action == SheetAction.SIGNING_LINK -> DocumentAction.SIGNING_LINK
            // Actions that are CloudProvider values get a provider-specific action; for example,
            // DROPBOX becomes CLOUD_DROPBOX. Everything unmatched, including the invite actions,
            // yields null.
            action is CloudProvider -> mapCloudProvider(action)
            else -> null
        }
        // A null mapping sends no intention at all; otherwise the group flag only chooses the
        // event. For example, GOOGLE_DRIVE with false calls
        // trackDocumentExportIntention(CLOUD_GOOGLE_DRIVE, source).
        if (isDocumentGroup) {
            documentAction?.let { eventTracker.trackDocGroupExportIntention(it, source) }
        } else {
            documentAction?.let { eventTracker.trackDocumentExportIntention(it, source) }
        }
    }

    /**
     * The when has no else branch, so as an expression it compiles only while it names every
     * CloudProvider value.
     */
    private fun mapCloudProvider(provider: CloudProvider): DocumentAction {
        return when (provider) {
            CloudProvider.GOOGLE_DRIVE -> DocumentAction.CLOUD_GOOGLE_DRIVE
            CloudProvider.ONE_DRIVE -> DocumentAction.CLOUD_ONE_DRIVE
            CloudProvider.BOX -> DocumentAction.CLOUD_BOX
            CloudProvider.DROPBOX -> DocumentAction.CLOUD_DROPBOX
        }
    }
}
