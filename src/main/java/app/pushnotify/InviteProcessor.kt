package app.pushnotify

import app.document.actions.DocumentOpener
import app.document7.DocumentVerifier
import app.folders3.DocumentId
import app.navigation.route.KeyValueRoute
import app.route2.ExtraActionsWrapper
import app.route2.MainScreenRoute
import app.route2.Route
import com.meltadex.app.actions.SheetAction
import com.meltadex.app.screen_main.fragment.documet_groups.DocumentGroupManager
import com.meltadex.push_notifications.push_data.FieldInvite
import com.meltadex.push_notifications.push_data.FieldInviteCancel
import com.meltadex.push_notifications.push_data.FieldInviteDeclined
import com.meltadex.push_notifications.push_data.FieldInviteReminder
import com.meltadex.push_notifications.push_data.FieldInviteSigned
import com.meltadex.push_notifications.push_data.DocumentGroupInvite
import com.meltadex.push_notifications.push_data.EventData
import com.meltadex.push_notifications.push_data.TeamInvite
import document3.NavRoute
import io.reactivex.Single

/**
 * The screen a tapped push opens, by its event: an invite to sign and its reminder open the
 * document for signing; a signed or declined invite opens the document to view; a document group
 * invite opens the group as its link does; a team invite opens the teams page asking to join (as
 * the team request link does); a cancelled invite and a removal from a team open the main screen.
 */
class InviteProcessor(
    private val documents: DocumentOpener,
    private val documentGroupManager: DocumentGroupManager,
    private val groupRoutes: DocumentVerifier,
) {
    fun handlePushEvent(event: EventData): Single<Route> = when (event) {
        is FieldInvite -> open(event.documentId, SheetAction.SIGN_DOCUMENT)
        is FieldInviteReminder -> open(event.documentId, SheetAction.SIGN_DOCUMENT)
        is FieldInviteSigned -> open(event.documentId, SheetAction.VIEW_DOCUMENT)
        is FieldInviteDeclined -> open(event.documentId, SheetAction.VIEW_DOCUMENT)
        is DocumentGroupInvite -> documentGroupManager.loadPendingGroupData(event.documentGroupId).firstOrError()
            .flatMap { groupRoutes.verifyDocuments(it, false, DocumentVerifier.EntryPoint.PUSH).map<Route> { route -> route } }
        is TeamInvite -> Single.just(
            MainScreenRoute(NavRoute.AnchoredRoute(ExtraActionsWrapper(listOf(KeyValueRoute(event.teamId, event.teamName))))),
        )
        is FieldInviteCancel -> Single.just(MainScreenRoute())
        else -> Single.just(MainScreenRoute())
    }

    private fun open(documentId: String, action: SheetAction): Single<Route> =
        documents.openDocuments(listOf(DocumentId.of(documentId)), false, action, null, isPush = true).map<Route> { it }
}
