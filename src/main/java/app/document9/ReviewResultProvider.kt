package app.document9

import android.content.Intent
import app.common.rx.singleFromCallable
import app.document4.DocumentAction
import app.document4.EditorActionData
import app.editor.limit.DocumentEditGuard
import app.navigation.route.DeclineToSignRoute
import app.navigation.route.ForwardSigningRoute
import app.route2.BackRoute
import com.meltadex.app.screen_decline.DeclineInviteExtras
import io.reactivex.Single

/**
 * Builds the editor actions that open the decline, forward-signing and back routes.
 */
class ReviewResultProvider(private val source: DocumentEditGuard) {

    /** Opens the decline route for the first document. */
    fun fetchResults(data: EditorActionData): Single<DocumentAction> = singleFromCallable {
        // documentIds must be non-empty; first() throws otherwise, failing the Single, since it
        // runs inside the callable.
        DocumentAction.OpenRoute(
            DeclineToSignRoute(
                DeclineInviteExtras.DocumentDeclineInviteExtras(
                    documentId = data.documentIds.first().value,
                ),
            )
        )
    }

    /** Opens the back route with the result flag set on its intent. */
    fun fetchDefaultResult(): Single<DocumentAction> = Single.just(
        DocumentAction.OpenRoute(
            BackRoute(intent = Intent().putExtra("jvnsdfjnvsl", true))
        )
    )

    /** Opens the forward-signing route for the first document. */
    fun fetchShared(data: EditorActionData): Single<DocumentAction> = singleFromCallable {
        // Only the first document is forwarded; an empty list fails the Single here.
        DocumentAction.OpenRoute(
            ForwardSigningRoute(
                documentId = data.documentIds.first().value,
                withForwardResult = true,
                closeCurrentScreen = true,
            )
        )
    }

    /** Wraps the route from [source] into an action. */
    fun observeResults(): Single<DocumentAction> =
        source.getEditorStateLimited().map<DocumentAction> { DocumentAction.OpenRoute(it) }
}
