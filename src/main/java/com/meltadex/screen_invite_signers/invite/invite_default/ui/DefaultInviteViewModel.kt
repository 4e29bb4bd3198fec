/*
 * Runs the step-based invite flow for one document. startFlow passes the source and activity to
 * the manager, and loadSteps pairs the chosen steps with document info into a StepsState for
 * stepsLiveData. observeSteps turns each user id into an InviteState.Steps built from whatever
 * StepsState is held at that moment. startFlow must have delivered a value first, otherwise
 * buildSteps throws. Activity results are forwarded unchanged to the manager.
 */
package com.meltadex.screen_invite_signers.invite.invite_default.ui

import android.app.Activity
import android.content.Intent

import androidx.lifecycle.MutableLiveData

import bn.k_2
import bn.n_2

import com.meltadex.app_core.mvvm.BaseViewModel

import invitestate.DocumentInfo
import invitestate.InviteState

import steps.InviteSource
import steps.OnCompletionHolder
import steps.StepData
import steps.StepsManager

import stepsstate.StepsState

import user.UserRepository

class DefaultInviteViewModel(
    private val documentId: String,
    private val userRepository: UserRepository,
    private val manager: StepsManager,
    private val onCompletionHolder: OnCompletionHolder,
) : BaseViewModel() {

    /**
     * Private, yet getStepsLiveData hands out the mutable instance itself.
     */
    private val stepsLiveData = MutableLiveData<StepsState>()

    fun observeSteps(): k_2<InviteState> =
        userRepository.observeUserId()
            .b0(::buildSteps)

    fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        manager.onActivityResult(requestCode, resultCode, data)
    }

    private fun buildSteps(userId: String): InviteState {
        // Names, roles and emails are flattened across steps in step order, so steps with 2 and 1
        // names give 3 names.
        val data = stepsLiveData.value?.let { d ->
            InviteState.Steps(
                names = d.steps.map(StepData::names).flatten(),
                roles = d.steps.map(StepData::roles).flatten(),
                emails = d.steps.map(StepData::emails).flatten(),
                signatureSettings = onCompletionHolder.onCompletion,
                userId = userId,
                documentId = documentId
            )
        }
        // Throws IllegalArgumentException with this message when no StepsState is held yet.
        return requireNotNull(data) { "steps data value is null" }
    }

    fun getStepsLiveData(): MutableLiveData<StepsState> {
        return stepsLiveData
    }

    fun startFlow(source: InviteSource, activity: Activity) {
        bySubscribeMaybe(
            manager.selectSteps(source, activity)
                .J(::loadSteps),
            { stepsLiveData.m(it) })
    }

    private fun loadSteps(stepsData: List<StepData>): n_2<StepsState> {
        return manager.observeDocumentInfo()
            .b0 { documentData ->
                stepsData.toStepsData(documentData)
            }
    }

    /**
     * The title comes from the document's name; the steps list is kept as given.
     */
    private fun List<StepData>.toStepsData(documentData: DocumentInfo): StepsState =
        StepsState(
            steps = this,
            title = documentData.name
        )
}
