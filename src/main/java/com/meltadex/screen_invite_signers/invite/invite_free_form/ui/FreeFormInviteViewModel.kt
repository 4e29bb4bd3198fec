/*
 * Holds the free-form invite state for one document. loadData combines the user id with the
 * fetched document into an initial FreeFormState for stateLiveData, and startSigning hands the
 * manager's result to the same LiveData. observeState turns each user id into an
 * InviteState.FreeForm built from whatever state is held at that moment, so a state must already
 * have been delivered or buildState throws. Activity results are forwarded unchanged to the
 * manager.
 */
package com.meltadex.screen_invite_signers.invite.invite_free_form.ui

import android.content.Context
import android.content.Intent

import androidx.appcompat.app.e_2
import androidx.lifecycle.MutableLiveData

import bn.k_2

import com.meltadex.app_core.mvvm.BaseViewModel

import document.DocumentDataProvider

import freeform.FormSubmission
import freeform.FreeFormInviteManager
import freeform.FreeFormState

import invitestate.InviteState

import signer.SignerSettings

import steps.OnCompletionHolder

import user.UserRepository

class FreeFormInviteViewModel(
    private val documentId: String,
    private val documentDataProvider: DocumentDataProvider,
    private val userRepository: UserRepository,
    private val manager: FreeFormInviteManager,
    private val onCompletionHolder: OnCompletionHolder
) : BaseViewModel() {

    val stateLiveData = MutableLiveData<FreeFormState>()

    fun observeState(): k_2<InviteState> =
        userRepository.observeUserId().b0(::buildState)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        manager.onActivityResult(requestCode, resultCode, data)
    }

    private fun buildState(userId: String): InviteState {
        // Inside run, signers and both settings come from the held FreeFormState, while
        // signatureSettings is read from onCompletionHolder at call time.
        val data = stateLiveData.value?.run {
            InviteState.FreeForm(
                signers = signers,
                signerSettings = signerSettings,
                freeFormSettings = freeFormSettings,
                signatureSettings = onCompletionHolder.onCompletion,
                userId = userId,
                documentId = documentId
            )
        }

        // Throws IllegalArgumentException with this message when no state is held yet.
        return requireNotNull(data) { "data value is null" }
    }

    fun loadData(context: Context) {
        val obs = k_2.E0(
            userRepository.observeUserId(),
            documentDataProvider.fetchDocument(documentId),
            { t1, t2 ->
                FreeFormState(emptyList(), SignerSettings())
                    .withInitialData(
                        userId = t1,
                        documentName = t2.name,
                        context = context
                    )
            }
        )
        bySubscribeMaybe(obs, { stateLiveData.m(it) })
    }

    fun startSigning(
        formSubmission: FormSubmission,
        dialog: e_2
    ) {
        bySubscribeMaybe(manager.startSigning(formSubmission, dialog), { stateLiveData.m(it) })
    }
}
