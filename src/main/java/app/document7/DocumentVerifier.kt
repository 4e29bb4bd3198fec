/*
 * Turns pending document group data into the route that opens it. verifyDocuments picks one of
 * three outcomes: merged groups that carry auth data go to an auth route, other merged groups are
 * handed to the injected opener, which builds the Single itself, and all other groups get a
 * default group route. Only the second case uses the entry point.
 */
package app.document7

import app.document.actions.DocumentOpener
import app.document.actions.NotificationTarget
import app.document.actions.TargetKind
import app.document.merge.MergeDocGroupAuthData
import app.folders3.DocumentIdLists
import app.invite.steps2.PendingDocumentGroupData
import app.navigation.route.DocumentGroupDefaultRoute
import app.navigation.route.MergeDocGroupAuthRoute
import app.route2.Route
import io.reactivex.Single

/**
 * Resolves the route that opens a pending document group.
 */
class DocumentVerifier(private val documentVerifier: DocumentOpener) {

    /**
     * Where the request came from. verifyDocuments maps each value one-to-one onto a TargetKind,
     * which is passed to the opener.
     */
    enum class EntryPoint {
        PUSH,
        DEEP_LINK
    }

    fun verifyDocuments(
        data: PendingDocumentGroupData,
        isUserBeingOnboarded: Boolean,
        entryPoint: EntryPoint
    ): Single<out Route> {
        val authData = data.authData
        val targetOption =
            when (entryPoint) {
                EntryPoint.PUSH -> TargetKind.PUSH
                EntryPoint.DEEP_LINK -> TargetKind.DEEP_LINK
            }
        return when {
            data.isMergedGroup && authData != null -> {
                val authDocGroupData = MergeDocGroupAuthData(
                    authData.authType,
                    data.groupId,
                    authData.stepId ?: "",
                    authData.senderName,
                    data.groupName,
                    data.documentIds,
                    isUserBeingOnboarded
                )
                val route = MergeDocGroupAuthRoute(authDocGroupData)
                Single.just(route)
            }
            // A merged group without auth data gets a list target if it is viewable. Otherwise it
            // gets a typed target that also carries the onboarding and field-invite flags.
            data.isMergedGroup -> {
                val ids = DocumentIdLists.toDocumentIds(data.documentIds)
                val noticeTarget = if (data.isViewable) {
                    NotificationTarget.TypedListTarget(ids, targetOption)
                } else {
                    NotificationTarget.TypedTarget(
                        ids,
                        isUserBeingOnboarded,
                        data.isFieldInvite,
                        targetOption
                    )
                }
                documentVerifier.openFlow(noticeTarget)
            }
            else -> {
                // Non-merged groups ignore onboarding, auth data and entry point.
                val ids = DocumentIdLists.toDocumentIds(data.documentIds)

                Single.just(
                    DocumentGroupDefaultRoute(data.groupName, ids)
                )
            }
        }
    }
}
