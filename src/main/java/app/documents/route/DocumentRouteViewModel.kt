package app.documents.route

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.sms_reader.OtpResult
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.document.actions.DocumentOpener
import opener.OpenRequest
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

    private val documentsLiveData: MutableLiveData<List<ProtectedDocument>> = MutableLiveData()
    fun getDocumentsLiveData(): MutableLiveData<List<ProtectedDocument>> = documentsLiveData

    fun loadDocuments() {
        // Posts the whole list each time, replacing what observers saw before.
        documentSource.loadProtectedDocuments().subscribeSingleWithLoading { result ->
            documentsLiveData.postValue(result)
        }
    }

    private val messageLiveData = MutableLiveData<String>()
    fun getMessageLiveData(): MutableLiveData<String> = messageLiveData

    /**
     * The SMS listener starts only after the unlock request is accepted, so a code sent for this
     * document can be caught.
     */
    fun createDocument(document: ProtectedDocument): LiveData<Unit> =
        documentCreator.unlockDocument(document)
            .n { observeSmsReader() }
            .toLiveData()

    fun createAndRoute(protectedDocument: ProtectedDocument, password: String) {
        // Unlocks with the password, fetches the local copy by the returned id, refreshes the
        // protected list, then opens it; each step runs only after the previous one succeeds.
        documentCreator.unlockDocumentWithPassword(protectedDocument, password)
            .y { localDocumentStore.getDocument(it) }
            .u { loadDocuments() }
            .y { documentLocal ->
                val request = OpenRequest.TypedNamedTarget(DocumentId.of(documentLocal.id))
                actionDispatcher.openRequest(request)
            }
            .subscribeSingle(::routeTo)
    }

    // private

    private fun observeSmsReader() {
        // Only OtpResult.Code values are posted as messages; every other result from the reader is
        // ignored.
        smsReader.listen().subscribeObservableWithLoading { smsCode ->
            when (smsCode) {
                is OtpResult.Code -> messageLiveData.postValue(smsCode.code)
                else -> Unit
            }
        }
    }
}
