/*
 * Adapts the sign-mode editor view model to a merged document group. Saving downloads every
 * document id in the session through the interactor, refreshes action visibility on success and
 * then routes onward. Declining routes with group-level identifiers. Field items load together
 * with the interactor's field settings into live data, and save validation follows the feature
 * gate.
 */
package com.dratavo.signnownew.selvavan._v2.mode_multi_sign

import ag.FeatureFlags
import bg.FeatureGate
import com.dratavo.signnownew.mvvm.routing.RouteEvent
import com.dratavo.signnownew.selvavan.DocumentDownloadMode
import com.dratavo.signnownew.selvavan._v2.data.DocumentGroupMergedSignModeSessionProperties
import com.dratavo.signnownew.selvavan._v2.mode_sign.EditorSignViewModel
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import com.meltadex.app_core.mvvm.BaseViewModel
import ba.DeclineData
import fb.EditorInteractor
import kb.FieldItemsLoader
import na.AlertDialogs
import pg.RouteDestination
import qb.SignResult
import ta.EditorInstrumentHelper
import vh.FieldItem
import za.FieldDuplicator

class EditorSignDocumentGroupMergedViewModel(
        sessionProperties: DocumentGroupMergedSignModeSessionProperties,
        fieldDuplicator: FieldDuplicator,
        private val interactor: EditorInteractor,
        editorInstrumentHelper: EditorInstrumentHelper,
        fieldToolViewShadowProvider: FieldToolViewShadowProvider,
) : EditorSignViewModel<DocumentGroupMergedSignModeSessionProperties>(
        sessionProperties,
        fieldDuplicator,
        interactor,
        editorInstrumentHelper,
        fieldToolViewShadowProvider
) {

    /**
     * Always false for this mode, whatever the feature flags say.
     */
    override val isNotFeatureEnabled: Boolean
        get() = false

    // The passed flag is ignored; the result depends only on the feature gate.
    override fun validateBeforeSave(isCorrect: Boolean) {
        // An enabled gate passes false to the base check, and a disabled gate passes true.
        super.validateBeforeSave(FeatureGate.isEnabled(FeatureFlags.current()).not())
    }

    override fun saveAndClose() {
        // The download covers the group's full document id list in DownloadWithoutResult mode.
        // Routing is tied to the onComplete callback, not to the success value.
        subscribeMaybe(
                interactor.downloadDocuments(
                        AlertDialogs.DownloadDocuments(
                                sessionProperties.getDocumentIdList(),
                                DocumentDownloadMode.DownloadWithoutResult
                        ),
                        sessionProperties.getUserId(),
                        sessionProperties.getUserEmail(),
                ).doOnSuccess {
                    reloadAfterSuccess(it)
                },
                onComplete = {
                    messages.value = RouteDestination()
                }
        )
    }

    override fun loadFieldItems(fieldItems: List<FieldItem>) {
        // The given items are combined with the interactor's current field settings, and the
        // loaded result replaces the live data value.
        subscribe(
                FieldItemsLoader.load(
                        fieldItems,
                        interactor.getFieldSettings()
                ),
                onResult = {
                    fieldItemsLiveData.value = it
                }
        )
    }

    override fun declineToSign() {
        // Decline targets the whole group: the group id and group invite id fill the document
        // fields, and the group name is the callback value.
        messages.value = RouteEvent(
                DeclineData.Params(
                        documentId = sessionProperties.getGroupId(),
                        documentInviteId = sessionProperties.getGroupInviteId(),
                        callbackValue = sessionProperties.getGroupName(),
                )
        )
    }

    private fun reloadAfterSuccess(it: SignResult) {
        updateActionsVisibility()
    }
}
