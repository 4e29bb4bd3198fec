/*
 * Decides, from a launch counter in AppPreferences, subscription access and two access-scope
 * permission checks, whether the editor routes the user to the subscriptions screen or back.
 * getAvailableActions advances the counter, while getEditorState and getEditorStateLimited read it
 * through canEditWithinLimit. The route therefore depends on how many increments ran before. The
 * permission results arrive as Rx Singles, and the counter and access checks run inside their map
 * steps, when the Single emits.
 */
package app.editor.limit

import android.app.Activity
import app.prefs.AppPreferences
import app.subscription3.SubscriptionAccess
import app.util2.completableFromCallable
import com.meltadex.app_routes.AppRoute
import app.route2.BackRoute
import app.route2.Destination
import app.route2.SubscriptionsRoute
import editor.feature.EditorOpenReason
import io.reactivex.Completable
import io.reactivex.Single
import ui.AccessScopeSource

class DocumentEditGuard(
        private val appPreferences: AppPreferences,
        private val accessScopeSource: AccessScopeSource
) {

    /**
     * True only when SubscriptionAccess.hasAnyAccess() is false, so a user with any access never
     * triggers the counter-based routing.
     */
    private fun isNotBlocked(): Boolean {
        val hasAnyAccess = SubscriptionAccess.hasAnyAccess()
        return hasAnyAccess.not()
    }

    // true only when the launch counter is exactly 5, nothing blocks and appPreferences creation is allowed
    private fun canEditWithinLimit(): Single<Boolean> {
        return canCreateDocument()
                .map {
                    appPreferences.getLaunchCount() == 5 && isNotBlocked() && it
                }
    }

    private fun canCreateDocument(): Single<Boolean> {
        return accessScopeSource.hasPermissions(EditorOpenReason.CREATE_DOCUMENT)
    }

    private fun canUseSample(): Single<Boolean> {
        return accessScopeSource.hasPermissions(EditorOpenReason.SAMPLE)
    }

    /**
     * A false limit check gives BackRoute with Activity.RESULT_CANCELED, and a true one gives
     * SubscriptionsRoute to Destination.Saving5thDoc. For example, counter 5, no access and create
     * permission lead to subscriptions.
     */
    fun getEditorState(): Single<AppRoute> {
        return canEditWithinLimit()
                .map {
                    if (!it) {
                        BackRoute(Activity.RESULT_CANCELED)
                    } else {
                        SubscriptionsRoute(true, Destination.Saving5thDoc)
                    }
                }
    }

    /**
     * Makes the same decision as getEditorState. Only the false branch differs: it builds
     * BackRoute with its default argument instead of RESULT_CANCELED.
     */
    fun getEditorStateLimited(): Single<AppRoute> {
        return canEditWithinLimit()
                .map {
                    if (!it) {
                        BackRoute()
                    } else {
                        SubscriptionsRoute(true, Destination.Saving5thDoc)
                    }
                }
    }

    // increments the launch counter for created, non-sample documents while it is at most 5
    fun getAvailableActions(): Completable {
        return canCreateDocument()
                .zipWith(canUseSample()) { canCreateDocument, canUseSample -> canCreateDocument to canUseSample }
                .flatMapCompletable { (canCreateDocument, canUseSource) ->
                    completableFromCallable {
                        // With create permission, no sample permission and no access, counter 4
                        // becomes 5 and then 6. At 6 the check fails, so the counter stops there
                        // and getEditorState no longer yields SubscriptionsRoute.
                        if (appPreferences.getLaunchCount() <= 5
                                && isNotBlocked() && canCreateDocument && !canUseSource) {
                            appPreferences.setLaunchCount(appPreferences.getLaunchCount() + 1)
                        }
                    }
                }
    }
}
