package com.meltadex.app.editor.qes_web

import android.net.Uri
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.app_dialogs.data.DialogResult
import app.documentlink.DocumentLinkProvider
import app.documentlink.EditorScreen
import app.route2.BackRoute
import app.route2.ContactSupportRoute
import app.settings2.ServerUrlsFactory
import app.support4.ContactMethod
import app.document9.DocumentSyncHandler

internal class QesWebViewModel(
    private val repository: DocumentLinkProvider,
    private val session: ServerUrlsFactory,
    private val documentService: DocumentSyncHandler,
) : BaseViewModel(), EditorWebViewClient.NavigationCallback {

    private var documentId: String? = null

    val urlLiveData = MutableLiveData<Uri>()

    fun getUserToken(): String = session.create().token

    fun setDocumentId(documentId: String) {
        this.documentId = documentId
        repository.getDocumentLink(documentId).subscribeSingleWithLoading(
            listener = { urlLiveData.value = it }
        )
    }

    private fun loadDocument() {
        documentId?.let {
            documentService.syncDocumentById(it).subscribeSingleWithLoading(
                listener = { postMessage(BackRoute()) }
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
        if (result == DialogResult.POSITIVE) {
            postMessage(BackRoute(0))
        }
    }
}
