/*
 * Runs email, print and share actions for documents or document groups through injected providers,
 * and logs an analytics export event only after a provider succeeds. Email and share each return
 * their own LiveData built by the base view model's observeSingleShot. Print returns nothing and
 * writes into one shared result holder that is read through getResult. Every path passes the same
 * default error string resource for failures.
 */
package app.sharing

import android.content.Context
import analytics3.AnalyticsEvents
import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.navigation.Text2 as Text
import app.navigation2.ActionRequest
import com.meltadex.app_core.mvvm.BaseViewModel
import velravel.EmailACopyDGDataProvider
import velravel.EmailACopyDGData
import app.exporting.DocumentAction
import print.share.PrintDataProvider
import print.share.PrintFileData
import share.provider.ShareData
import share.provider.ShareDataProvider

public class DocumentActionsViewModel(
    private val printDocument: PrintDataProvider,
    private val shareDocument: ShareDataProvider,
    private val analytics: AnalyticsEvents,
    private val emailInteractor: EmailACopyDGDataProvider
) : BaseViewModel() {

    /**
     * Every print call shares this holder, so it keeps only the latest successful print data.
     */
    private val resultLiveData = MutableLiveData<PrintFileData>()

    /**
     * Share
     */
    public fun sendEmail(context: Context, email: String): LiveData<EmailACopyDGData> {
        // Each successful email counts as a document-group export, and neither the address nor the
        // result reaches analytics.
        return emailInteractor
            .provide(context, email)
            .doOnSuccess { _emailCopy ->
                analytics.trackDocGroupExported(
                    action = DocumentAction.EMAIL
                )
            }
            .observeSingleShot(Text.StringRes(ActionRequest.defaultErrorRes))
    }

    /**
     * Hands out the mutable holder itself, so callers can write to it as well as observe it.
     */
    public fun getResult(): MutableLiveData<PrintFileData> {
        return resultLiveData
    }

    /**
     * Print
     */
    public fun printDocuments(documents: PrintSource) {
        // On success the print is tracked before its data is published, while a failure tracks
        // nothing and passes the default error text.
        printDocument.provide(documents)
            .subscribeSingle(
                onSuccess = { data ->
                    trackPrint(documents)
                    getResult().value = data
                },
                defaultErrorString = Text.StringRes(ActionRequest.defaultErrorRes)
            )
    }

    public fun shareDocuments(context: Context, documents: ShareSource): LiveData<ShareData> {
        return shareDocument.provide(context, documents)
            .doOnSuccess { _documentShareInfo ->
                trackShare(documents)
            }
            .observeSingleShot(Text.StringRes(ActionRequest.defaultErrorRes))
    }

    private fun trackPrint(sharedDocumentsStatus: PrintSource) {
        // A single document logs both a generic and an id-tagged print event, while a group logs
        // one group event without its ids.
        when (sharedDocumentsStatus) {
            is PrintSource.Document -> {
                analytics.trackDocumentExported(
                    action = DocumentAction.PRINT
                )
                analytics.trackDocumentExportedById(DocumentAction.PRINT, sharedDocumentsStatus.documentId)
            }

            is PrintSource.DocumentGroup -> {
                analytics.trackDocGroupExported(
                   action = DocumentAction.PRINT
                )
            }
        }
    }

    private fun trackShare(share: ShareSource) {
        when (share) {
            is ShareSource.Document -> {
                analytics.trackDocumentExported(
                    action = DocumentAction.SHARE
                )
                // Only the first id is logged, so a list of ids a and b logs just a, and first()
                // throws NoSuchElementException on an empty list.
                analytics.trackDocumentExportedById(DocumentAction.SHARE, share.documentIds.first())
            }

            is ShareSource.DocumentGroup -> {
                analytics.trackDocGroupExported(
                    action = DocumentAction.SHARE
                )
            }
        }
    }
}
