/*
 * Presenter for a document editor whose nested function objects act as callbacks: each takes one
 * computed value, such as a user, an editor mode, the open reasons or a confirmation flag, and
 * turns it into calls on the presenter's view and navigator. Several come in pairs by type:
 * InviteStatusMapper and DocumentInviteStateMapper reduce a User and a Document to a Pair of (may
 * invite, is subscribed), and InviteStatusApplier and InviteStateApplier act on such a pair. The
 * nested classes hold a reference to the presenter and reach its view, navigator and recipients
 * directly, so they work only while that presenter is live.
 */
package app.documentactions

import analytics3.AnalyticsEvents
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.data.entity.DocumentLocal
import com.meltadex.network.responses.document.Document
import com.meltadex.network.responses.user.User
import editor.feature.EditorMode
import editor.feature.EditorOpenReason
import app.editor.field.Instrument
import app.editor.field.PageElement
import app.events.DocGroupType
import f90.d0
import f90.z
import app.folders3.DocumentId
import app.instrument.InstrumentSource
import javax.inject.Inject
import app.picker.ActionDescriptor
import app.render.RenderAction
import app.analytics.DocumentItem
import app.analytics.ResourceKind
import app.session2.UserEmailState
import tracking.EventTracker

@PresenterScoped
class EditorPresenter @Inject constructor(
    private val editor: RxEditor,
    private val userRequest: UserRequest,
    private val subscriptionRequest: SubscriptionRequest,
    private val documentRepository: DocumentRepository,
    private val analytics: AnalyticsEvents,
    private val push: Push,
    private val navigator: EditorTabNavigator,
    private val modeController: EditorModeController,
    private val recipients: InstrumentSource
) : BasePresenter(), InteractionHandler.Callback<ActionDescriptor> {

    /**
     * Unwraps a locally stored document into its raw network form.
     */
    object DocumentRawGetter : Function1<DocumentLocal, Document> {
        override fun invoke(p1: DocumentLocal): Document = p1.raw
    }

    object DocumentInvitesChecker : Function1<Document, Boolean> {
        override fun invoke(p1: Document): Boolean = p1.hasInvites()
    }

    /**
     * The two flags are independent: either, both or neither block can run, and each receives the
     * same incoming Boolean.
     */
    internal class ApplyDocumentOptions(
        private val t: Boolean,
        private val presenter: EditorPresenter,
        private val documentId: String,
        private val enableOption: Boolean
    ) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            // With t true, the incoming value sets whether invite options are enabled, and the
            // options for documentId are then shown.
            if (t) {
                presenter.navigator.setInviteOptionsEnabled(p1)
                presenter.view.showDocumentOptions(documentId)
            }
            if (enableOption) {
                presenter.navigator.setSignOptionEnabled(p1)
            }
        }
    }

    internal class InviteStatusMapper(
        private val well: Document,
        private val presenter: EditorPresenter
    ) : Function1<User, Pair<Boolean, Boolean>> {
        override fun invoke(p1: User): Pair<Boolean, Boolean> {
            // Ownership is an exact string comparison of the owner email with the user's primary
            // email.
            val isOwner = well.ownerEmail == p1.primaryEmail
            val hasFieldInvites = well.hasFieldInvites()
            // Invites are allowed only when the recipients source is not empty, the document has
            // field invites and the current user is its owner. Example: an owner of a document
            // with field invites but no recipients gets false.
            val z = !presenter.recipients.observeInstruments().isEmpty() &&
                    hasFieldInvites &&
                    isOwner
            // The second element carries the subscription state through unchanged for the applier.
            return Pair(z, p1.isSubscribed)
        }
    }

    internal class InviteStatusApplier(
        private val presenter: EditorPresenter,
        private val email: String
    ) : Function1<Pair<Boolean, Boolean>, Unit> {
        override fun invoke(p1: Pair<Boolean, Boolean>) {
            val canInvite = p1.first
            val isSubscribed = p1.second
            // When inviting is not allowed the pair is ignored, and the subscription flag is not
            // applied either.
            if (canInvite) {
                presenter.navigator.setInviteSubscribed(isSubscribed)
                presenter.view.showInviteSent(email)
            }
        }
    }

    internal class DocumentInviteStateMapper(
        private val well: Document
    ) : Function1<User, Pair<Boolean, Boolean>> {
        override fun invoke(p1: User): Pair<Boolean, Boolean> {
            val isOwner = well.ownerEmail == p1.primaryEmail
            // This is the reverse of InviteStatusMapper's ownership rule: only a non-owner of a
            // document with field invites qualifies, and recipients are not consulted.
            val z = well.hasFieldInvites() && !isOwner
            return Pair(z, p1.isSubscribed)
        }
    }

    internal class InviteStateApplier(
        private val presenter: EditorPresenter,
        private val email: String
    ) : Function1<Pair<Boolean, Boolean>, Unit> {
        override fun invoke(p1: Pair<Boolean, Boolean>) {
            val canInvite = p1.first
            val isSubscribed = p1.second
            // When the flag is false nothing happens, including no refresh of invites.
            if (canInvite) {
                presenter.navigator.setFieldInvitesEnabled(isSubscribed)
                presenter.view.showInviteState(email)
                presenter.navigator.refreshInvites()
            }
        }
    }

    internal class SheetActionHandler(
        private val action: ActionDescriptor,
        private val presenter: EditorPresenter
    ) : Function1<Pair<EditorMode, List<EditorOpenReason>>, Unit> {
        override fun invoke(p1: Pair<EditorMode, List<EditorOpenReason>>) {
            val type = p1.first
            // The resource kind comes from the open reasons rather than from the action, so
            // SAVE_TEMPLATE on a document opened without TEMPLATE is saved as a DOCUMENT.
            val kind = if (p1.second.contains(EditorOpenReason.TEMPLATE)) ResourceKind.TEMPLATE else ResourceKind.DOCUMENT
            // Actions are handled only in EDIT mode; any other mode, or an action outside the four
            // branches below, does nothing.
            if (type == EditorMode.EDIT) {
                when {
                    action == SheetAction.SAVE || action == SheetAction.SAVE_CHANGES || action == SheetAction.SAVE_TEMPLATE -> presenter.view.saveChanges(kind)
                    action == SheetAction.MAKE_TEMPLATE -> presenter.view.makeTemplate()
                    action == SheetAction.CLOSE_DOCUMENT || action == SheetAction.CLOSE_TEMPLATE || action == SheetAction.CLOSE_AND_DELETE -> presenter.view.closeAndDelete(kind)
                    action == SheetAction.CLOSE_AND_DISCARD -> presenter.view.closeAndDiscard(kind)
                }
            }
        }
    }

    internal class SignModeSourceHandler(
        private val reasons: List<EditorOpenReason>,
        private val documentIds: List<DocumentId>,
        private val presenter: EditorPresenter
    ) : Function1<EditorMode, Unit> {
        override fun invoke(p1: EditorMode) {
            // Only SIGN mode is handled; any other mode is ignored.
            if (p1 == EditorMode.SIGN) {
                // Sources are checked in a fixed order, folder first, then deep link, then push,
                // so reasons holding both SOURCE_FOLDER and SOURCE_PUSH give FOLDER. With none of
                // the three, invoke returns without opening anything.
                val kind = when {
                    reasons.contains(EditorOpenReason.SOURCE_FOLDER) -> SourceKind.FOLDER
                    reasons.contains(EditorOpenReason.SOURCE_DEEP_LINK) -> SourceKind.DEEP_LINK
                    reasons.contains(EditorOpenReason.SOURCE_PUSH) -> SourceKind.PUSH
                    else -> return
                }
                val z = reasons.contains(EditorOpenReason.MERGED_GROUP)
                // The single-document case has to be tested before the general merged case, or a
                // merged group of one would take the group path. Every branch calls first() on
                // documentIds, which in Kotlin throws NoSuchElementException when the list is
                // empty.
                when {
                    documentIds.size == 1 && z -> {
                        presenter.view.openSignForSingleDocument(kind.value)
                        presenter.openSignEditor(documentIds.first().value, reasons)
                    }
                    z -> {
                        presenter.view.openSignForGroup(kind.value)
                        presenter.openSignEditor(documentIds.first().value, reasons)
                    }
                    else -> {
                        // Without MERGED_GROUP the first id is opened with its source, however
                        // many ids were given.
                        presenter.openSignEditorFromSource(documentIds.first().value, kind, reasons)
                    }
                }
            }
        }
    }

    /**
     * True only for EDIT mode, so it can serve as a mode filter.
     */
    internal class EditModeMatcher : Function1<EditorMode, Boolean> {
        override fun invoke(p1: EditorMode): Boolean = p1 == EditorMode.EDIT
    }

    internal class SignModeMatcher : Function1<EditorMode, Boolean> {
        override fun invoke(p1: EditorMode): Boolean = p1 == EditorMode.SIGN
    }

    // Picks the group type from the open reasons: merged group and/or template.
    internal class DocGroupTypeApplier(
        private val reasons: List<EditorOpenReason>,
        private val presenter: EditorPresenter
    ) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            val isMergedGroup = reasons.contains(EditorOpenReason.MERGED_GROUP)
            val isTemplate = reasons.contains(EditorOpenReason.TEMPLATE)
            // Both reasons together take precedence. Example: reasons holding MERGED_GROUP and
            // TEMPLATE give MergedTemplate, while only TEMPLATE gives Template.
            val type: DocGroupType = if (isMergedGroup && isTemplate) {
                DocGroupType.MergedTemplate()
            } else if (isMergedGroup) {
                DocGroupType.MergedGroup()
            } else if (isTemplate) {
                DocGroupType.Template()
            } else {
                DocGroupType.Document()
            }
            presenter.view.setDocGroupType(type)
        }
    }

    /**
     * Adapts a Boolean callback to a UserEmailState by passing on only its isSubscribed flag.
     */
    internal class SelectionStateEmitter(
        private val function: Function1<Boolean, Unit>
    ) : Function1<UserEmailState, Unit> {
        override fun invoke(p1: UserEmailState) {
            function.invoke(p1.isSubscribed)
        }
    }

    /**
     * Combines a mode and its open reasons into the Pair that SheetActionHandler takes as input.
     */
    object ModeWithSourcesPairer : Function2<EditorMode, List<EditorOpenReason>, Pair<EditorMode, List<EditorOpenReason>>> {
        override fun invoke(p1: EditorMode, p2: List<EditorOpenReason>): Pair<EditorMode, List<EditorOpenReason>> {
            return Pair(p1, p2)
        }
    }

    internal class SourceOpenHandler(
        private val action: RenderAction,
        private val presenter: EditorPresenter,
        private val documentId: String,
        private val instrument: Instrument<out PageElement>
    ) : Function1<DocumentParams, Unit> {
        override fun invoke(p1: DocumentParams) {
            // A clipped element is handled and the instrument is then updated, in that order. A
            // scaled element is handled without an instrument update, and any other action does
            // nothing.
            when (action) {
                is RenderAction.ClippedElement -> {
                    presenter.handleClipped(p1, documentId)
                    presenter.updateInstrument(instrument)
                }
                is RenderAction.ScaledElement -> presenter.handleScaled(p1, documentId)
            }
        }
    }

    internal class MyselfInviteHandler(
        private val action: ActionDescriptor
    ) : Function1<List<EditorOpenReason>, Unit> {
        override fun invoke(p1: List<EditorOpenReason>) {
            // Tracking happens only when the reasons include MY_SELF. The three invite actions
            // count as an invite tap and DOWNLOAD counts as a download tap.
            if (p1.contains(EditorOpenReason.MY_SELF)) {
                if (action == SheetAction.INVITE_TO_SIGN || action == SheetAction.INVITE_TO_SIGN_NEW || action == SheetAction.INVITE_TO_SIGN_SEND) {
                    EventTracker.instance.trackInviteTapped()
                } else if (action == SheetAction.DOWNLOAD) {
                    EventTracker.instance.trackDownloadTapped()
                }
            }
        }
    }

    private class DocumentEmitMapper(
        private val single: z<Boolean>,
        private val presenter: EditorPresenter
    ) : Function1<DocumentItem, d0<out Boolean>> {
        override fun invoke(p1: DocumentItem): d0<out Boolean> {
            // Passes a SaveDocumentOnConfirm bound to this item to single.u, so the item stays
            // tied to the confirmation result.
            return single.u(SaveDocumentOnConfirm(presenter, p1))
        }
    }

    private class CloseDocumentMapper(
        private val single: z<Boolean>,
        private val presenter: EditorPresenter
    ) : Function1<DocumentItem, d0<out Boolean>> {
        override fun invoke(p1: DocumentItem): d0<out Boolean> {
            // Same shape as DocumentEmitMapper, but the result closes the item instead of saving
            // it.
            return single.u(CloseDocumentOnConfirm(presenter, p1))
        }
    }

    internal class TemplateCreatedTracker(
        private val analytics: AnalyticsEvents
    ) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            // Forwards the incoming flag unchanged as the template-created event property.
            analytics.trackAmplPropEventTemplateCreated(p1)
        }
    }

    internal class KioskStartedTracker(
        private val analytics: AnalyticsEvents
    ) : Function1<Boolean, Unit> {
        override fun invoke(p1: Boolean) {
            analytics.trackAmplPropEventKioskStarted(p1)
        }
    }

    internal class SaveDocumentOnConfirm(
        private val presenter: EditorPresenter,
        private val document: DocumentItem
    ) : Function1<Boolean, Unit> {
        override fun invoke(confirmed: Boolean) {
            // A false confirmation leaves the document unsaved and has no other effect.
            if (confirmed) presenter.view.saveDocument(document)
        }
    }

    private class CloseDocumentOnConfirm(
        private val presenter: EditorPresenter,
        private val document: DocumentItem
    ) : Function1<Boolean, Unit> {
        override fun invoke(confirmed: Boolean) {
            // Closes the document only on a true confirmation; false does nothing.
            if (confirmed) presenter.view.closeDocument(document)
        }
    }
}
