/*
 * Drives the QES WebView screen by turning a document id into a link published through urlLiveData
 * and handling routing from EditorWebViewClient. Reaching the draft or documents page syncs the
 * document before posting a back route. The support page opens in-app support.
 */
package com.meltadex.app.editor.qes_web

import android.app.Activity
import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import app.dialog3.DialogButton as DialogResult
import app.folders3.DocumentId
import app.documentlink.DocumentLinkProvider
import app.documentlink.EditorScreen
import app.route2.BackRoute
import app.route2.ContactSupportRoute
import app.settings2.ServerUrlsFactory
import app.support4.ContactMethod
import app.document9.DocumentSyncHandler

internal class QesWebViewModel(
    private val documentLinkProvider: DocumentLinkProvider,
    private val serverUrlsFactory: ServerUrlsFactory,
    private val documentService: DocumentSyncHandler,
) : BaseViewModel(), EditorWebViewClient.NavigationCallback {

    /**
     * Stays null until setDocumentId runs; until then loadDocument does nothing.
     */
    private var documentId: String? = null

    val urlLiveData = MutableLiveData<Uri>()

    /**
     * The activity uses this value as the WebView client's base URL.
     */
    fun getUserToken(): String = serverUrlsFactory.create().apiUrl

    fun setDocumentId(documentId: String) {
        this.documentId = documentId
        bySubscribeComposeLoading(documentLinkProvider.getDocumentLink(documentId),
            onSuccess = { urlLiveData.value = it }
        )
    }

    private fun loadDocument() {
        documentId?.let {
            bySubscribeComposeLoading(documentService.syncDocumentById(DocumentId(it)),
                onSuccess = { postMessage(BackRoute()) }
            )
        }
    }

    override fun navigateTo(screen: EditorScreen) {
        when (screen) {
            EditorScreen.DRAFT_SCREEN,
            EditorScreen.DOCUMENTS_SCREEN -> loadDocument()

            EditorScreen.SUPPORT_SCREEN -> {
                postMessage(ContactSupportRoute(ContactMethod.InAppSupport))
            }
        }
    }

    fun onBackPress(result: DialogResult) {
        // Any other dialog result leaves the screen open.
        if (result == DialogResult.POSITIVE) {
            postMessage(BackRoute(Activity.RESULT_CANCELED))
        }
    }
}
