/*
 * Loads what a details screen shows for one document id and publishes each part through its own
 * LiveData. Details, attachments and signers are requested at construction, history only when
 * loadHistory is called, and an Intent when an attachment is opened. Each load calls fetchDocument
 * on its own. cachedDocument is shared: loadDocumentInfo fills it on success, and the document
 * getter fetches only while it is still null.
 */
package com.dratavo.signnownew.screen_doc_info.logic

import android.content.Intent
import androidx.lifecycle.MutableLiveData
import api.ApiHelper
import attachments.AttachmentItem
import attachments.AttachmentManager
import bn.k_2
import bn.r_2
import com.dratavo.signnownew.network.exceptions.HistoryLoadException
import com.dratavo.signnownew.screen_doc_info.history_block.HistoryItem
import com.meltadex.app_core.mvvm.BaseViewModel
import content.DocumentContent
import formatting.DateFormatter
import info.DocumentInfo
import invites.InviteUtils
import mapper.DocumentLocalToContentMapper
import signers.SignerItem
import status.DocumentStatus
import storage.DocumentStorage
import user.UserRepository
import java.util.concurrent.TimeUnit

class DocumentInfoActivityViewModel(
    private val documentId: String,
    private val attachmentManager: AttachmentManager,
    private val documentStorage: DocumentStorage,
    private val userRepository: UserRepository,
    private val apiHelper: ApiHelper,
    private val documentMapper: DocumentLocalToContentMapper
) : BaseViewModel() {

    /**
     * Null until loadDocumentInfo succeeds or the document getter gets a non-null result; once set
     * it is never cleared, so later reads of document do no fetch.
     */
    private var cachedDocument: DocumentContent? = null

    private val attachmentsLiveData: MutableLiveData<List<AttachmentItem>> = MutableLiveData()
    private val documentInfoLiveData: MutableLiveData<DocumentInfo> = MutableLiveData()
    private val historyLiveData: MutableLiveData<List<HistoryItem>> = MutableLiveData()
    private val signersLiveData: MutableLiveData<List<SignerItem>> = MutableLiveData()
    private val intentLiveData: MutableLiveData<Intent> = MutableLiveData()
    private val loadingLiveData: MutableLiveData<Boolean> = MutableLiveData()

    /**
     * The three loads run independently and may finish in any order; history waits for an explicit
     * loadHistory call.
     */
    init {
        loadDocumentInfo()
        loadAttachments()
        loadSigners()
    }

    val attachments: MutableLiveData<List<AttachmentItem>>
        get() {
            return attachmentsLiveData
        }

    val document: DocumentContent?
        get() {
            // On a cache miss it fetches again and reads the result through c(). A null result
            // posts DocumentContentFetchingError and returns null but leaves the cache empty, so
            // the next read retries.
            if (cachedDocument == null) {
                this.cachedDocument = fetchDocument(documentId).c()
                if (this.cachedDocument == null) {
                    postError(DocumentContentFetchingError("Error while fetching content docId: $documentId"))
                }
            }
            return cachedDocument
        }

    val documentInfo: MutableLiveData<DocumentInfo>
        get() {
            return documentInfoLiveData
        }

    val history: MutableLiveData<List<HistoryItem>>
        get() {
            return historyLiveData
        }

    val loading: MutableLiveData<Boolean>
        get() {
            return loadingLiveData
        }

    val signers: MutableLiveData<List<SignerItem>>
        get() {
            return signersLiveData
        }

    val intent: MutableLiveData<Intent>
        get() {
            return intentLiveData
        }

    /**
     * Each call starts a new read from DocumentStorage with documentMapper. The lambda given to p
     * replaces a failure with r_2.h, wrapping DocumentContentFetchingError with the throwable's
     * message and the id.
     */
    private fun fetchDocument(docId: String): r_2<DocumentContent> = documentStorage.getDocument(docId)
        .n(documentMapper)
        .p { throwable: Throwable ->
            r_2.h(
                DocumentContentFetchingError("Error while fetching content: " + throwable.localizedMessage + " \n docId: " + docId)
            )
        }

    private fun loadAttachments() {
        // A document without attachments yields an empty list; each item uses the original file
        // name, or the attachment id when that name is null.
        bySubscribeSingle(fetchDocument(documentId)) { document ->
            val attachments = document.attachments?.map { attachment ->
                AttachmentItem(
                    attachment.id,
                    true,
                    attachment.originalAttachmentName ?: attachment.id,
                    null
                )
            } ?: emptyList()
            attachmentsLiveData.setValue(attachments)
        }
    }

    private fun loadDocumentInfo() {
        // Besides publishing DocumentInfo, stores the content in cachedDocument so the document
        // getter can skip its own fetch; a null owner is shown as an empty string.
        bySubscribeSingle(fetchDocument(documentId)) { content ->
            this.cachedDocument = content
            val date = DateFormatter.format(content.updated)
            val status = DocumentStatus.Details(
                content.inviteStatus,
                content.fieldsStatus,
                content.signingStatus,
                content.completionStatus
            )
            documentInfoLiveData.setValue(
                DocumentInfo(
                    content.documentName,
                    content.owner ?: "",
                    date,
                    status
                )
            )
        }
    }

    fun loadHistory() {
        // Events become HistoryItems with created as a Long and a null email as an empty string,
        // then are sorted newest first: dates 100, 300, 200 come out as 300, 200, 100.
        val request = apiHelper.getDocumentHistory(documentId).b0 { historyEvents ->
            historyEvents.map { event ->
                HistoryItem(
                    event.created.toLong(),
                    event.event,
                    event.email ?: ""
                )
            }.sortedWith { first, second ->
                return@sortedWith compareValues(second.date, first.date)
            }
        }
        // Once history is loaded, re-emit the current list after a short delay instead of the request
        val source = historyLiveData.getValue()?.let {
            k_2.a0(it).t(500L, TimeUnit.MILLISECONDS)
        } ?: request

        // The lambda given to f0 turns any error into k_2.G with a HistoryLoadException carrying
        // the message; those given to E and y post true and false to loading.
        bySubscribeObservable(
            source
                .f0 { throwable ->
                    k_2.G(
                        HistoryLoadException(throwable.localizedMessage)
                    )
                }
                .E {
                    loadingLiveData.postValue(true)
                }
                .y {
                    loadingLiveData.postValue(false)
                }
        ) {
            historyLiveData.setValue(it)
        }
    }

    private fun loadSigners() {
        // Builds one SignerItem per field invite, flagged when InviteUtils matches the invite to
        // the user's primary email; two invites where only the first matches give flags true,
        // false.
        bySubscribeObservable(
            userRepository.getUser().Q { user ->
                fetchDocument(documentId)
                    .n { document ->
                        document.fieldInvites.map { fieldInvite ->
                            val isUser = InviteUtils.isInvitedUser(fieldInvite, user.primaryEmail)
                            SignerItem(
                                isUser,
                                fieldInvite.email
                            )
                        }
                    }
            }
        ) { signers ->
            signersLiveData.postValue(signers)
        }
    }

    /**
     * Hands the attachment and this document's id to AttachmentManager and publishes the Intent it
     * returns through intent.
     */
    fun openAttachment(attachment: AttachmentItem) {
        bySubscribeSingleLoading(attachmentManager.openAttachment(attachment, documentId)) {
            intentLiveData.setValue(it)
        }
    }
}
