/*
 * Loads one document by id, parses its stored JSON and turns its signer requests into invite rows
 * posted to uiState for the screen. Loading starts as soon as the view model is created. The two
 * actions, uninviteAll and resendInvite, find their row by position in signers, so they rely on a
 * load that has already finished. Each of them calls the invites repository and, on success,
 * reloads the document so the list shows the server's current state.
 */
package app.invite6

import android.content.Context
import androidx.lifecycle.MutableLiveData
import app.folders3.DocumentRepository
import app.navigation.Text2
import app.session2.UserRepository
import com.google.gson.Gson
import com.meltadex.android.R
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app_core.mvvm.BaseViewModel
import com.meltadex.network.responses.document.Document
import invites.InvitesRepository
import org.koin.core.component.inject

class ClientInvitesViewModel(
    private val documentId: String
) : BaseViewModel() {

    private val fieldInviteApi: DocumentRepository by inject()
    private val gson: Gson by inject()
    private val userService: UserRepository by inject()
    private val documentRepository: InvitesRepository by inject()

    val uiState: MutableLiveData<InviteListData> = MutableLiveData()

    private lateinit var document: Document
    /**
     * Reused on every load and handed directly into InviteListData, so a posted state shares this
     * one list instance with any later reload.
     */
    private val signers = arrayListOf<InviteItem>()
    init {
        loadDocument()
    }

    private fun loadDocument() {
        subscribeSingleWithLoading(
            fieldInviteApi.findDocument(documentId).G {
                toInviteDetails(it)
            },
            {
                uiState.postValue(it)
            },
            loadingText = Text2.StringRes(R.string.invite_signers_loading_details)
        )
    }

    /**
     * Fills both document and signers; until this first runs, reading the lateinit document
     * throws.
     */
    private fun toInviteDetails(documentLocal: DocumentLocal): InviteListData {
        document = gson.fromJson(documentLocal.jsonData, Document::class.java)
        signers.clear()
        document.requests?.let {
            // A null or empty requests list leaves signers empty, so the screen gets an empty list
            // rather than an error.
            if (it.isNotEmpty()) {
                it.forEach { request ->
                    signers.add(InviteItem(request.signerEmail, request.id, request.unique_id))
                }
            }
        }
        // A null folderId is posted as an empty string.
        return InviteListData(inviteItems = signers, folderId = documentLocal.folderId.orEmpty())
    }

    /**
     * Position must index the current signers list, or the lookup throws before any request is
     * sent.
     */
    fun uninviteAll (position: Int, email: String) {
        subscribeWithLoading(
            documentRepository.loadDocumentByRawId(
                signers[position].subtitle,
                documentId,
                email
            ), {
                postLoadingRequest(Text2.StringRes(R.string.edit_invites__uninvite_successful))
                loadDocument()
            },
            loadingText = Text2.StringRes(R.string.edit_invites_uninvite_all_uninviting)
        )
    }

    fun resendInvite(
        position: Int, userEmail: String, context: Context
    ) {
        subscribeWithLoading(
            userService.loadUserWithDefault().M {
                val advancedSubject = context.getString(R.string.invite_signers_advanced_subject_template, it.primaryEmail)
                // Sends to the one selected signer, with an empty second list and empty body text,
                // and passes userEmail as targetOrg.
                documentRepository.sendFreeFormInvites(
                        listOf(signers[position].title),
                        listOf(),
                        advancedSubject,
                        "",
                        documentId,
                        targetOrg = userEmail
                    )
            },
            { _ ->
                postLoadingRequest(Text2.StringRes(R.string.free_form_edit_invites_uninvite))
                loadDocument()
            },
            loadingText = Text2.StringRes(R.string.edit_invites__resending_invite)
        )
    }
}
