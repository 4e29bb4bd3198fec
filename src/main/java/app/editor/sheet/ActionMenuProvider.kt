package app.editor.sheet

import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction.*
import com.meltadex.app.editor.EditorDialog
import com.meltadex.app.editor.EditorDialog.ShowDocumentList
import com.meltadex.app.editor.EditorDialog.ShowIncompleteDocDialog
import com.meltadex.app.editor.EditorDialog.ShowMotivationDialog
import app.folders3.DocumentId
import app.instrument.InstrumentSource
import app.navigation.Text2
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import app.util2.RxListUtils
import editor.feature.EditorOpenReason
import io.reactivex.Single
import ui.AccessScopeSource

class ActionMenuProvider(
    private val instrumentSource: InstrumentSource,
    private val accessScopeSource: AccessScopeSource,
    private val actionMapper: ActionListBuilder
) : ActionProvider {

    private val doneTitle = Text2.StringRes(R.string.are_you_done_signing)

    private val hasDraftItems: Boolean
        get() = instrumentSource.getElements().isNotEmpty()

    /**
     * True when some available instrument that is not required already has a tool id.
     */
    private val anyEnabledPendingStep: Boolean
        get() = instrumentSource.getFields()
            .asSequence()
            .filter { it.instrument.isAvailable }
            .filter { !it.instrument.isRequired }
            .any { it.instrument.hasToolId }

    /**
     * True when the editor was opened for in-person signing and no available instrument has a tool id.
     */
    private fun hasEnabledInPersonStep(reasons: List<EditorOpenReason>): Boolean {
        // Without IN_PERSON_SIGNING this is false whatever the instruments are. With it and an
        // empty instrument list it is true, because none() on an empty sequence returns true.
        if (EditorOpenReason.IN_PERSON_SIGNING !in reasons) return false
        return instrumentSource.getFields()
            .asSequence()
            .filter { it.instrument.isAvailable }
            .none { it.instrument.hasToolId }
    }

    /**
     * True when the current document/template has no signing instruments at all.
     */
    private val noSigningItems: Boolean get() = instrumentSource.getFields().isEmpty()

    /**
     * True when no tracked instrument is required.
     */
    private val allStepsCompleted: Boolean
        get() = instrumentSource.getFields().none { it.instrument.isRequired }

    /**
     * True when no available, not required instrument has a tool id.
     */
    private val noEnabledStep: Boolean
        get() = instrumentSource.getFields()
            .asSequence()
            .filter { it.instrument.isAvailable }
            .filter { !it.instrument.isRequired }
            .none { it.instrument.hasToolId }

    /**
     * True when no page elements exist.
     */
    private val noTemplateItems: Boolean
        get() = instrumentSource.getElements().isEmpty()

    /**
     * Both the instrument list and the page-element list must be empty. Used only by
     * buildTemplateMenu to offer Close Template alone.
     */
    private val noItems: Boolean
        get() = noSigningItems && noTemplateItems

    /**
     * Determines whether the user has authored draft elements but no signing instruments.
     * Used by [buildTemplateMenu] to offer the finish actions.
     */
    private val hasNoItemsButDrafts: Boolean
        get() = noSigningItems && hasDraftItems

    /**
     * Builds the action menu for the editor based on the current editing state and the
     * reasons the editor was opened, as provided by [AccessScopeSource].
     */
    override fun loadActions(documents: List<DocumentId>): Single<EditorDialog> =
        accessScopeSource.fetchPermissions().map { accessScope ->
            val hasFullAccess = EditorOpenReason.DEEP_LINK in accessScope
            // Built eagerly for every emission, although only the branch at the isAllEnabled check
            // uses it. DEEP_LINK is passed as canFinish, so a deep link swaps Save Draft for
            // Continue Signing.
            val signingActions = buildSigningActions(hasFullAccess, accessScope)
            val isTemplate = EditorOpenReason.TEMPLATE in accessScope
            val isKiosk = EditorOpenReason.KIOSK in accessScope
            val isMergedGroup = EditorOpenReason.MERGED_GROUP in accessScope
            // Branch order is the priority: KIOSK beats MERGED_GROUP, which beats FREE_FORM, which
            // beats TEMPLATE. FREE_FORM together with TEMPLATE goes to the template menu, because
            // the FREE_FORM branch requires !isTemplate.
            when {
                isKiosk -> buildSaveMenu()
                isMergedGroup -> buildSignMenu()
                EditorOpenReason.FREE_FORM in accessScope && !isTemplate -> buildDefaultMenu()
                isTemplate -> buildTemplateMenu()
                (allStepsCompleted && noEnabledStep) ||
                    hasEnabledInPersonStep(accessScope) -> ShowDocumentList(
                    items = mapActions(listOf(AlertAction(CLOSE_DOCUMENT))),
                    details = doneTitle
                )
                // Reached only when neither branch above matched: no kiosk, merged-group,
                // free-form or template reason, and the done condition is false. isAllEnabled is
                // vacuously true with no available required instrument, so an empty instrument
                // list skips this branch and falls through to buildInPersonMenu.
                !isAllEnabled() && (!anyEnabledPendingStep || !allStepsCompleted) -> when {
                    isAnyCompleted() -> buildFilteredMenu(signingActions)
                    else -> ShowDocumentList(
                        items = mapActions(signingActions),
                        details = doneTitle
                    )
                }
                else -> buildInPersonMenu(accessScope)
            }
        }

    /**
     * Maps presentation-layer action items to [EditorAction]s via [ActionListBuilder].
     */
    private fun mapActions(actions: List<SheetAction2>): List<EditorAction> =
        actionMapper.buildActions(actions)

    /**
     * Builds the base signing action items (Continue Signing, Decline, Save Draft, Forward, Close)
     * based on the open reasons. The list is shown directly or passed through [buildFilteredMenu].
     */
    private fun buildSigningActions(
        canFinish: Boolean,
        accessScope: List<EditorOpenReason>
    ): List<SheetAction2> {
        val isDeclineTo = EditorOpenReason.DECLINE in accessScope
        val isForward = EditorOpenReason.FORWARD in accessScope
        return when {
            // DEEP_LINK (canFinish) takes priority over FORWARD, so Forward is never offered when
            // finishing is allowed, even if FORWARD is in the scope.
            canFinish && isDeclineTo -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DefaultAction(DECLINE_TO_SIGN),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
            canFinish -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
            isDeclineTo && isForward -> listOf(
                DefaultAction(SAVE_DRAFT),
                DefaultAction(DECLINE_TO_SIGN),
                DefaultAction(FORWARD),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
            isDeclineTo -> listOf(
                DefaultAction(SAVE_DRAFT),
                DefaultAction(DECLINE_TO_SIGN),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
            isForward -> listOf(
                DefaultAction(SAVE_DRAFT),
                DefaultAction(FORWARD),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
            else -> listOf(
                DefaultAction(SAVE_DRAFT),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
        }
    }

    /**
     * Returns the free-form menu: Finish Signing, Share, Email to Copy, Print, Close & Discard.
     * For documents with no elements, offers only Close Document.
     */
    private fun buildDefaultMenu(): EditorDialog {
        // Only page elements are checked, so instruments alone still produce the Close
        // Document-only menu.
        val dlgActions = if (noTemplateItems) {
            mutableListOf(AlertAction(CLOSE_DOCUMENT))
        } else {
            mutableListOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
        }
        return ShowDocumentList(
            items = mapActions(dlgActions),
            details = doneTitle
        )
    }

    /**
     * Returns the finish menu with role-dependent options.
     * DECLINE adds Decline to Sign, FORWARD adds Forward.
     */
    private fun buildInPersonMenu(accessScope: List<EditorOpenReason>): EditorDialog {
        val canDecline = EditorOpenReason.DECLINE in accessScope
        val canForward = EditorOpenReason.FORWARD in accessScope
        val guestInPersonSign = EditorOpenReason.GUEST_USER in accessScope
        // The GUEST_USER flag is read but does not change the resulting list. Decline is always
        // placed before Forward, and both come after Print.
        val dialogActions = when {
            canDecline && canForward -> mutableListOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DefaultAction(DECLINE_TO_SIGN),
                DefaultAction(FORWARD),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            canDecline -> mutableListOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DefaultAction(DECLINE_TO_SIGN),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            canForward -> mutableListOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DefaultAction(FORWARD),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            else -> mutableListOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
        }
        return ShowDocumentList(
            items = mapActions(dialogActions),
            details = doneTitle
        )
    }

    /**
     * Replaces Close Document and Close Template in a given action list with Close & Discard.
     */
    private fun buildFilteredMenu(actions: List<SheetAction2>): EditorDialog {
        // Every element matching the predicate is replaced, so one list that holds both Close
        // Document and Close Template gets two Close & Discard entries. Other entries keep their
        // order.
        val dlgActions = RxListUtils.replaceAllMatches(actions, AlertAction(CLOSE_AND_DISCARD)) { item ->
            item.action == CLOSE_DOCUMENT || item.action == CLOSE_TEMPLATE
        }
        return ShowDocumentList(
            items = mapActions(dlgActions),
            details = doneTitle
        )
    }

    /**
     * Returns the sign-menu action set for the current signing progress.
     * With no signing items but drafts, offers Finish Signing + Close & Discard. All complete + none completed,
     * offers Close & Discard. All enabled, offers Finish Signing + Close & Discard. Any completed, offers
     * Continue Signing + Close & Discard. Otherwise offers Continue Signing + Close Document.
     * Without draft items, returns [ShowMotivationDialog] instead.
     */
    private fun buildSignMenu(): EditorDialog {
        val dialogActions = when {
            noSigningItems && hasDraftItems -> listOf(
                DefaultAction(FINISH_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            // Checked before isAllEnabled so the Finish Signing branch never sees this case. Here
            // no instrument is required and none has a tool id, for example an empty list, which
            // hits this branch only when there are page elements.
            allStepsCompleted && !isAnyCompleted() -> listOf(AlertAction(CLOSE_AND_DISCARD))
            isAllEnabled() -> listOf(
                DefaultAction(FINISH_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            isAnyCompleted() -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            else -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_DOCUMENT)
            )
        }
        val dlg = ShowDocumentList(
            items = mapActions(dialogActions),
            details = doneTitle
        )

        // The action list is always built and mapped, but it is dropped for ShowMotivationDialog
        // when there are no page elements, whichever branch matched.
        return if (hasDraftItems) { dlg } else { ShowMotivationDialog }
    }

    /**
     * Kiosk mode offers only Save, and only once every available required instrument has a tool
     * id. Otherwise it shows the incomplete-document dialog with no actions.
     */
    private fun buildSaveMenu(): EditorDialog =
        if (isAllEnabled()) {
            ShowDocumentList(
                mapActions(listOf(DefaultAction(SAVE))),
                details = doneTitle
            )
        } else {
            ShowIncompleteDocDialog
        }

    /**
     * Returns the template-mode menu with varying options based on progress and edit state.
     * No items at all, offers Close Template only. All enabled or drafts without signing items,
     * offers Finish Signing, Share, Email to Copy, Print + Close & Discard. All complete + none completed,
     * offers Close Template. Any completed, offers Continue Signing + Close & Discard.
     * Otherwise offers Continue Signing + Close Template.
     */
    private fun buildTemplateMenu(): EditorDialog {
        val dlgActions = when {
            noItems -> listOf(AlertAction(CLOSE_TEMPLATE))
            // With no instruments, isAllEnabled is true with nothing to check. So this branch
            // matches whenever noItems is false, and the later branches need at least one
            // instrument.
            isAllEnabled() || hasNoItemsButDrafts -> listOf(
                DefaultAction(FINISH_SIGNING),
                DefaultAction(SHARE),
                DefaultAction(EMAIL_TO_COPY),
                DefaultAction(PRINT),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            // Only reached when isAllEnabled is false. That needs an available required instrument
            // without a tool id, so allStepsCompleted is false here and this branch cannot match.
            allStepsCompleted && !isAnyCompleted() -> listOf(AlertAction(CLOSE_TEMPLATE))
            isAnyCompleted() -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_AND_DISCARD)
            )
            else -> listOf(
                DefaultAction(CONTINUE_SIGNING),
                DividerAction(INNER_DIVIDER),
                AlertAction(CLOSE_TEMPLATE)
            )
        }
        return ShowDocumentList(
            items = mapActions(dlgActions),
            details = doneTitle
        )
    }

    /**
     * True when no available required instrument lacks a tool id. This includes an empty list and
     * a list where nothing available is required, because all() on an empty sequence returns true.
     */
    private fun isAllEnabled() = instrumentSource.getFields()
        .asSequence()
        .filter { it.instrument.isAvailable }
        .filter { it.instrument.isRequired }
        .all { it.instrument.hasToolId }

    /**
     * Unlike isAllEnabled, this ignores isAvailable and isRequired: any instrument with a tool id
     * counts.
     */
    private fun isAnyCompleted() = instrumentSource.getFields().any { it.instrument.hasToolId }
}
