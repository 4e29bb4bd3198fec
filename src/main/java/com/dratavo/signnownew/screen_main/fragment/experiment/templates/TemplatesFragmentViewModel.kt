/*
 * Saves a copy of a document as a template for the current user and reports the new document's id.
 * saveTemplate gets the current user, builds an UpdateRequest.Copy and hands it to
 * DocumentUpdaterV2, then subscribes with a saving progress message. A DocumentSaved result feeds
 * nameLiveData and asks the documents list to refresh.
 */
package com.dratavo.signnownew.screen_main.fragment.experiment.templates

import androidx.lifecycle.u_2

import com.dratavo.signnownew.selvavan.GoTo
import com.dratavo.signnownew.screen_main.fragment.experiment.base.SystemFolderViewModel
import com.meltadex.android.R
import com.meltadex.network.responses.user.User

import constants.ListKeys

import events.ListChangedEvent

import requests.UpdateRequest

import settings.SystemFolderSettings

import updater.DocumentUpdaterV2

import updates.DocumentSaved

import users.currentUser

class TemplatesFragmentViewModel(
    folderId: String,
    systemFolderSettings: SystemFolderSettings,
    private val documentUpdaterV2: DocumentUpdaterV2
) : SystemFolderViewModel(folderId, systemFolderSettings) {

    /**
     * Despite its name, it receives the saved document's id from saveTemplate, not a name.
     */
    val nameLiveData: u_2<String> = u_2()

    /**
     * The name and newFileName arguments go into the matching parameters of buildSaveRequest
     * and on into UpdateRequest.Copy in the same order.
     */
    fun saveTemplate(name: String, newFileName: String) {

        userRepository.currentUser().J {
            buildSaveRequest(name, newFileName, this, it)
        }.let {
            it.subscribeWithProgress(
                { model ->
                    if (model is DocumentSaved) {
                        nameLiveData.m(model.documentId)
                        dispatchEvent(ListChangedEvent(ListKeys.documents()))
                    }
                },
                progressMessageRes = R.string.saving
            )
        }
    }

    private fun buildSaveRequest(
        name: String,
        newFileName: String,
        model: TemplatesFragmentViewModel,
        user: User
    ) =
        UpdateRequest.Copy(
            name,
            newFileName,
            GoTo.DownloadWithResult,
            false
        ).let {
            val (userId, email) = user.id to user.getPrimaryEmail()
            model.documentUpdaterV2.update(it, userId, email)
        }
}
