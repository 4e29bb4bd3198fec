/*
 * View model for view mode: it offers no page actions and turns share, email, print and
 * cloud-export requests into routes sent to the activity. Share, email and print first pass a
 * feature requirement check through execute. Email falls back to share when the user setting
 * disallows email copies. Share and print routes carry request code 7658, which the activity
 * answers by routing away. A Google Drive export does not route on success; the activity instead
 * calls handleExportResult for request code 3453, which shows progress, reports the outcome and
 * routes away either way.
 */
package com.dratavo.signnownew.selvavan._v2.mode_view

import android.app.Activity
import android.content.Intent

import com.alratia.app_features_and_subscriptions.Features
import com.dratavo.signnownew.selvavan._v2.base.EditorWithInstrumentCreationViewModel
import com.dratavo.signnownew.selvavan._v2.data.ViewModeSessionProperties
import com.dratavo.signnownew.view.bottom_persistent_view.FieldToolViewShadowProvider
import com.meltadex.android.R

import d9.UserSettingsPreferences

import fh.Logger

import gg.FeatureRequirement

import gi.DocumentTemplate
import gi.FeatureExportToCloud

import hg.LoadingState
import hg.MessageData

import ib.EditorInteractor

import ik.EmailCopyRoute

import ki.PrintRoute
import ki.ShareRoute

import na.ActionContext

import pg.RouteDestination

import pm.ActionItem

import qe.DocumentExportManager

import ta.EditorInstrumentHelper
import ta.ViewModeContract

import za.FieldDuplicator

class EditorViewDocumentViewModel(
    sessionProperties: ViewModeSessionProperties,
    fieldDuplicator: FieldDuplicator,
    editorInstrumentHelper: EditorInstrumentHelper,
    interactor: EditorInteractor,
    private val featureExportToCloud: FeatureExportToCloud,
    private val userSettingsPreferences: UserSettingsPreferences,
    private val documentExportManager: DocumentExportManager,
    fieldToolViewShadowProvider: FieldToolViewShadowProvider
) : EditorWithInstrumentCreationViewModel<ViewModeSessionProperties>(
    sessionProperties = sessionProperties,
    fieldDuplicator = fieldDuplicator,
    editorInstrumentHelper = editorInstrumentHelper,
    editorInteractor = interactor,
    toolViewShadowProvider = fieldToolViewShadowProvider
), ViewModeContract {

    /**
     * View mode has no per-page actions, so every page gets an empty list.
     */
    override fun buildActions(context: ActionContext, pageIndex: Int): List<ActionItem> {
        return listOf()
    }

    fun handleExportResult(activity: Activity, intent: Intent?, resultCode: Int) {
        // A result that is not OK, such as a cancel, skips completion and only routes away.
        if (resultCode == Activity.RESULT_OK) {
            // The loading indicator is shown before completeExport, and both callbacks hide it
            // before posting their message.
            loadingState.post(LoadingState(isShown = true, messageRes = R.string.please_wait))
            documentExportManager.completeExport(
                activity,
                intent,
                {
                    loadingState.post(LoadingState(isShown = false))
                    states.post(MessageData(messageId = R.string.document_was_successfully_exported))
                    messages.send(RouteDestination())
                },
                {
                    loadingState.post(LoadingState(isShown = false))
                    states.post(MessageData(messageId = R.string.error_downloading_document))
                    messages.send(RouteDestination())
                    // The error is logged after the user message and route have been queued.
                    Logger.logError(Logger.of(this), "gdrive export error", it)
                }
            )
        } else {
            messages.send(RouteDestination())
        }
    }

    /**
     * Shared by share() and by the fallback in emailCopy(). Code 7658 makes the activity route
     * away once sharing returns.
     */
    private fun checkShareFeature() {
        execute(
            FeatureRequirement.check(Features.SHARE_DOCUMENT),
            {
                messages.send(
                    ShareRoute(listOf(sessionProperties.documentId), 7658)
                )
            }
        )
    }

    fun emailCopy() {
        execute(
            FeatureRequirement.check(Features.EMAIL_A_COPY),
            {
                // The stored preference chooses between an email-copy route in public invite mode
                // and the share flow.
                if (userSettingsPreferences.isEmailCopyAvailable()) {
                    messages.send(
                        EmailCopyRoute(
                            documentId = sessionProperties.documentId,
                            isPublicInviteMode = true
                        )
                    )
                } else {
                    checkShareFeature()
                }
            }
        )
    }

    fun print() {
        execute(
            FeatureRequirement.check(Features.PRINT),
            {
                // Print uses the same 7658 code as share, so the activity routes away when
                // printing returns.
                messages.send(PrintRoute(sessionProperties.documentId, 7658))
            }
        )
    }

    fun share() {
        checkShareFeature()
    }

    fun exportToCloud(documentTemplate: DocumentTemplate, activity: Activity) {
        executeWithLoading(
            featureExportToCloud.export(
                sessionProperties.documentId,
                activity,
                documentTemplate
            ),
            doOnSuccess = {
                if (documentTemplate != DocumentTemplate.GOOGLE_DRIVE) {
                    // Every template except Google Drive routes away on success. Drive stays on
                    // screen until its activity result arrives.
                    messages.send(RouteDestination())
                }
            },
            loadingMessage = R.string.preparing_your_documents
        )
    }

    fun onResumeCleanup() {
        // Runs on each activity resume, letting the export manager react after an external export
        // screen returns.
        documentExportManager.onResume()
    }

}
