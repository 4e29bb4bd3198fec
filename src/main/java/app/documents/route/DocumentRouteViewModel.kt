package app.documents.route

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.sms_reader.OtpResult
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget as OpenRequest
import app.route2.Route
import app.sync.ProtectedDocument
import app.sync.ProtectedDocumentsStorage
import sms.otp.SmsCodeReceiver
import app.document7.ProtectedDocumentUnlocker

class DocumentRouteViewModel(
    private val documentSource: ProtectedDocumentsStorage,
    private val documentCreator: ProtectedDocumentUnlocker,
    private val localDocumentStore: DocumentRepository,
    private val smsReader: SmsCodeReceiver,
    private val actionDispatcher: DocumentOpener
) : BaseViewModel() {

    private fun routeTo(route: Route) = postMessage(route)

    private val documentsLiveData: MutableLiveData<List<ProtectedDocument>> = MutableLiveData()
    fun getDocumentsLiveData(): MutableLiveData<List<ProtectedDocument>> = documentsLiveData

    fun loadDocuments() {
        // Posts the whole list each time, replacing what observers saw before.
        bySubscribeComposeLoading(documentSource.loadProtectedDocuments(), { result ->
            documentsLiveData.postValue(result)
        })
    }

    private val messageLiveData = MutableLiveData<String>()
    fun getMessageLiveData(): MutableLiveData<String> = messageLiveData

    /**
     * The SMS listener starts only after the unlock request is accepted, so a code sent for this
     * document can be caught.
     */
    fun createDocument(document: ProtectedDocument): LiveData<Unit> =
        documentCreator.unlockDocument(document)
            .doOnComplete { observeSmsReader() }
            .toLiveData()

    fun createAndRoute(protectedDocument: ProtectedDocument, password: String) {
        // Unlocks with the password, fetches the local copy by the returned id, refreshes the
        // protected list, then opens it; each step runs only after the previous one succeeds.
        documentCreator.unlockDocumentWithPassword(protectedDocument, password)
            .flatMap { localDocumentStore.findDocument(it) }
            .doOnSuccess { loadDocuments() }
            .flatMap { documentLocal ->
                val request = OpenRequest.TypedNamedTarget(DocumentId.of(documentLocal.id).value)
                actionDispatcher.openFlow(request)
            }
            .let { subscribeSingle(it, ::routeTo) }
    }

    // private

    private fun observeSmsReader() {
        // Only OtpResult.Code values are posted as messages; every other result from the reader is
        // ignored.
        bySubscribeComposeLoading(smsReader.listen(), { smsCode ->
            when (smsCode) {
                is OtpResult.Code -> messageLiveData.postValue(smsCode.code)
                else -> Unit
            }
        })
    }
}
