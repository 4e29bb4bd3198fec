/*
 * Builds the action sheet offered when editing of a document ends. loadActions reads the first
 * document together with the open reasons, picks a single action list by a fixed priority, expands
 * export entries through ActionListBuilder, and wraps the result in a ShowDocumentList with a
 * heading. sendActionsFor and saveActionsFor pair that dialog with the first editable flag for the
 * same document, then trim or replace its items. Several lists depend on SimplifyInvitesChoiceFlag
 * and on pending changes reported by featureSettings and pendingLinkStore.
 */
package app.editor.sheet

import com.meltadex.android.R
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.app.editor.EditorDialog
import documentactions.EditorScreen
import io.reactivex.Single
import editor.feature.EditorOpenReason
import flags.SimplifyInvitesChoiceFlag
import app.folders3.DocumentId
import app.folders3.DocumentRepository
import app.instrument.Checkable
import app.instrument.InstrumentSource
import app.navigation.Text2
import pdfdata.PendingLinkStore
import app.picker.AlertAction
import app.picker.DefaultAction
import app.picker.DividerAction
import app.picker.SheetAction2
import ui.AccessScopeSource
import app.util2.RxListUtils

class EditorActionProvider(
    private val documentDataSource: DocumentRepository,
    private val accessScopeSource: AccessScopeSource,
    private val featureSettings: Checkable,
    private val pendingLinkStore: PendingLinkStore,
    private val instrumentSource: InstrumentSource,
    private val actionListBuilder: ActionListBuilder,
    private val documentGroupRepo: DocumentEditingFilter,
    private val documentStatusTracker: EditorScreen
) : ActionProvider {

    /**
     * The flag is read once at construction, so this instance keeps its choice. saveActionsFor
     * later removes entries by this same action.
     */
    private val inviteAction: DefaultAction =
        if (SimplifyInvitesChoiceFlag.isEnabled()) {
            DefaultAction(SheetAction.INVITE_TO_SIGN)
        } else {
            DefaultAction(SheetAction.INVITE_TO_SIGN_NEW)
        }

    private val titleText = Text2.StringRes(R.string.are_you_done_editing)

    /**
     * Only the first document ID is used; an empty list throws from first() before anything is
     * subscribed. firstOrError takes the first editable value and fails if that stream completes
     * without one.
     */
    fun sendActionsFor(documents: List<DocumentId>): Single<EditorDialog> {
        return documentGroupRepo
            .observeEditableDocuments(documents.first().value)
            .firstOrError()
            .zipWith(loadActions(documents)) { isEditable: Boolean, dialog: EditorDialog ->
                if (dialog is EditorDialog.ShowDocumentList) {
                    // When the document is not editable, only the entries before INNER_DIVIDER
                    // remain: [SAVE, invite, MAKE_TEMPLATE, INNER_DIVIDER, CLOSE_DOCUMENT] gives
                    // [SAVE, invite, MAKE_TEMPLATE].
                    if (!isEditable) {
                        EditorDialog.ShowDocumentList(
                            dialog.items.takeWhile {
                                it.action.action != SheetAction.INNER_DIVIDER
                            },
                            dialog.details
                        )
                    } else {
                        // When the document is editable, the loaded items are dropped and replaced
                        // by a single INVITE_TO_SIGN_SEND entry, while the loaded heading is kept.
                        val cropped =
                            listOf(DefaultAction(SheetAction.INVITE_TO_SIGN_SEND))
                        val withSubMenus = actionListBuilder.buildActions(cropped)
                        // This side effect sits inside the zip function, so it runs each time this
                        // Single produces an editable result.
                        documentStatusTracker.markSent(documents.first().value)
                        EditorDialog.ShowDocumentList(withSubMenus, dialog.details)
                    }
                } else {
                    dialog
                }
            }
    }

    fun saveActionsFor(documents: List<DocumentId>): Single<EditorDialog> {
        return documentGroupRepo
            .observeEditableDocuments(documents.first().value)
            .firstOrError()
            .zipWith(loadActions(documents)) { isEditable: Boolean, dialog: EditorDialog ->
                if (dialog is EditorDialog.ShowDocumentList) {
                    if (isEditable) {
                        // Removes every inviteAction entry, then replaces each item that
                        // DividerMatcher accepts with a plain DIVIDER. For example, [SAVE, invite,
                        // MAKE_TEMPLATE, INNER_DIVIDER, CLOSE_DOCUMENT] becomes [SAVE,
                        // MAKE_TEMPLATE, DIVIDER, CLOSE_DOCUMENT].
                        val cropped = RxListUtils.replaceAllMatches(
                            dialog.items.filter { actionItem ->
                                actionItem.action.action != inviteAction.action
                            },
                            EditorAction(DividerAction(SheetAction.DIVIDER)),
                            DividerMatcher
                        )
                        EditorDialog.ShowDocumentList(cropped, dialog.details)
                    } else {
                        // A list that cannot be edited keeps only the items after INNER_DIVIDER,
                        // normally just the close action. If there is no divider, the items are
                        // kept as they are.
                        EditorDialog.ShowDocumentList(
                            if (dialog.items.none { it.action.action == SheetAction.INNER_DIVIDER }) {
                                dialog.items
                            } else {
                                // drop(1) discards the divider itself, so [SAVE, INNER_DIVIDER,
                                // CLOSE_DOCUMENT] yields [CLOSE_DOCUMENT].
                                dialog.items
                                    .dropWhile {
                                        it.action.action != SheetAction.INNER_DIVIDER
                                    }
                                    .drop(1)
                            },
                            dialog.details
                        )
                    }
                } else {
                    dialog
                }
            }
    }

    /**
     * Both the lookup and the permission fetch must succeed. The first document alone decides the
     * list for every ID passed.
     */
    override fun loadActions(documents: List<DocumentId>): Single<EditorDialog> {
        val docLoad = documentDataSource.findById(documents.first().value)

        return docLoad
            .zipWith(accessScopeSource.fetchPermissions()) { doc: DocumentLocal, reasons: List<EditorOpenReason> ->
                val fullSet = collaboratorActions()
                val isMerged = reasons.contains(EditorOpenReason.MERGED_GROUP)
                val isSetup = doc.isInvolvedInDocumentGroup
                val isSending = reasons.contains(EditorOpenReason.EDITING_DURING_INVITE)
                val isSelfSign = reasons.contains(EditorOpenReason.MY_SELF)

                // The first matching branch wins. An invite in progress beats a merged group,
                // which beats a template, which beats a document in a group. For example, a
                // template opened with MERGED_GROUP gets filterByRole rather than ownerActions.
                val actions: List<SheetAction2> = when {
                    isSending -> inviteOnlyActions()
                    isMerged -> filterByRole(reasons)
                    doc.isTemplate -> ownerActions()
                    // Inside a document group the sheet holds one entry: SAVE when there are
                    // changes, otherwise CLOSE_DOCUMENT. Pending links are not checked here,
                    // unlike applyDiscardRules.
                    isSetup && featureSettings.hasChanges() -> listOf(DefaultAction(SheetAction.SAVE))
                    isSetup && !featureSettings.hasChanges() -> listOf(AlertAction(SheetAction.CLOSE_DOCUMENT))
                    else -> {
                        val base = when {
                            // With the flag on, self-signing gets the shorter selfSignActions
                            // list. With it off, it gets fullActions, which adds DOWNLOAD and a
                            // plain divider after the invite entry.
                            isSelfSign -> if (SimplifyInvitesChoiceFlag.isEnabled()) selfSignActions() else fullActions()
                            else -> fullSet
                        }
                        applyDiscardRules(base)
                    }
                }

                val baseActions = actionListBuilder.buildActions(actions)

                // The self-sign title appears only when the flag is off and MY_SELF is present;
                // every other case uses titleText.
                val heading = if (SimplifyInvitesChoiceFlag.isEnabled() || !isSelfSign) {
                    titleText
                } else {
                    Text2.StringRes(R.string.editor_action_sheet_self_sign_mode_title)
                }

                EditorDialog.ShowDocumentList(baseActions, heading)
            }
    }

    /**
     * DIVIDER is not INNER_DIVIDER, so none of the divider trimming in these files stops at it.
     */
    private fun fullActions(): List<SheetAction2> {
        return listOf(
            inviteAction,
            DividerAction(SheetAction.DIVIDER),
            DefaultAction(SheetAction.SAVE),
            DefaultAction(SheetAction.SHARE),
            DefaultAction(SheetAction.EMAIL_TO_COPY),
            DefaultAction(SheetAction.PRINT),
            DefaultAction(SheetAction.DOWNLOAD),
            DefaultAction(SheetAction.MAKE_TEMPLATE),
            DividerAction(SheetAction.INNER_DIVIDER),
            AlertAction(SheetAction.CLOSE_DOCUMENT)
        )
    }

    private fun selfSignActions(): List<SheetAction2> {
        return listOf(
            DefaultAction(SheetAction.SAVE),
            inviteAction,
            DefaultAction(SheetAction.SHARE),
            DefaultAction(SheetAction.EMAIL_TO_COPY),
            DefaultAction(SheetAction.PRINT),
            DefaultAction(SheetAction.MAKE_TEMPLATE),
            DividerAction(SheetAction.INNER_DIVIDER),
            AlertAction(SheetAction.CLOSE_DOCUMENT)
        )
    }

    private fun collaboratorActions(): List<SheetAction2> {
        return listOf(
            DefaultAction(SheetAction.SAVE),
            inviteAction,
            DefaultAction(SheetAction.MAKE_TEMPLATE),
            DividerAction(SheetAction.INNER_DIVIDER),
            AlertAction(SheetAction.CLOSE_DOCUMENT)
        )
    }

    /**
     * Both entries depend on hasChanges() alone, without the pending-link check. With changes they
     * are SAVE_CHANGES and CLOSE_AND_DISCARD; without changes, SAVE_TEMPLATE and CLOSE_TEMPLATE.
     */
    private fun ownerActions(): List<SheetAction2> {
        val saveItem = if (featureSettings.hasChanges())
            DefaultAction(SheetAction.SAVE_CHANGES)
        else
            DefaultAction(SheetAction.SAVE_TEMPLATE)
        val closeItem = if (featureSettings.hasChanges())
            AlertAction(SheetAction.CLOSE_AND_DISCARD)
        else
            AlertAction(SheetAction.CLOSE_TEMPLATE)

        return listOf(
            saveItem,
            inviteAction,
            DefaultAction(SheetAction.SHARE),
            DefaultAction(SheetAction.EMAIL_TO_COPY),
            DefaultAction(SheetAction.PRINT),
            DividerAction(SheetAction.INNER_DIVIDER),
            closeItem
        )
    }

    /**
     * When isSaveAllowed() holds, CLOSE_DOCUMENT becomes CLOSE_AND_DISCARD and SAVE becomes
     * SAVE_CHANGES; otherwise the list is returned unchanged. Because of the && short-circuit,
     * isSaveAllowed() is evaluated only for items whose action already matches. For example,
     * collaboratorActions with a pending link gives [SAVE_CHANGES, invite, MAKE_TEMPLATE,
     * INNER_DIVIDER, CLOSE_AND_DISCARD].
     */
    private fun applyDiscardRules(src: List<SheetAction2>): List<SheetAction2> {
        val swapped = RxListUtils.replaceAllMatches(
            src,
            AlertAction(SheetAction.CLOSE_AND_DISCARD),
            { it.action == SheetAction.CLOSE_DOCUMENT && isSaveAllowed() })
        return RxListUtils.replaceAllMatches(
            swapped,
            DefaultAction(SheetAction.SAVE_CHANGES),
            { it.action == SheetAction.SAVE && isSaveAllowed() })
    }

    private fun isSaveAllowed(): Boolean {
        return featureSettings.hasChanges() || pendingLinkStore.hasPendingLink()
    }

    /**
     * Has no invite entry and is not passed through applyDiscardRules, so its SAVE and
     * CLOSE_DOCUMENT are never swapped.
     */
    private fun inviteOnlyActions(): List<SheetAction2> {
        return listOf(
            DefaultAction(SheetAction.SAVE),
            DividerAction(SheetAction.INNER_DIVIDER),
            AlertAction(SheetAction.CLOSE_DOCUMENT)
        )
    }

    /**
     * Picks the list by MY_SELF the same way the fallback branch does, applies the discard rules,
     * and then always removes MAKE_TEMPLATE.
     */
    private fun filterByRole(reasons: List<EditorOpenReason>): List<SheetAction2> {
        val base = when {
            reasons.contains(EditorOpenReason.MY_SELF) -> {
                if (SimplifyInvitesChoiceFlag.isEnabled()) selfSignActions() else fullActions()
            }

            else -> collaboratorActions()
        }
        val withRules = applyDiscardRules(base)
        return withRules.filter { it.action != SheetAction.MAKE_TEMPLATE }
    }

    /**
     * Accepts only INNER_DIVIDER entries. saveActionsFor uses it to choose which entries become
     * plain dividers.
     */
    private object DividerMatcher : (EditorAction) -> Boolean {
        override fun invoke(item: EditorAction): Boolean {
            return item.action.action == SheetAction.INNER_DIVIDER
        }
    }

}
