package app.editor.limit

import app.prefs.AppPreferences
import app.subscription3.SubscriptionAccess
import app.util2.completableFromCallable
import com.meltadex.app_routes.AppRoute
import app.route2.BackRoute
import app.route2.Destination
import app.route2.SubscriptionsRoute
import editor.feature.EditorOpenReason
import f90.b_2
import f90.z
import ui.AccessScopeSource

class DocumentEditGuard(
        private val document: AppPreferences,
        private val featureFlags: AccessScopeSource
) {

    private fun isNotBlocked(): Boolean {
        val hasAnyAccess = SubscriptionAccess.hasAnyAccess()
        // Returns true only when the user has no subscription access of any kind; any access at
        // all makes this false.
        return hasAnyAccess.not()
    }

    // true only when the launch counter is exactly 5, nothing blocks and document creation is allowed
    private fun canEditWithinLimit(): z<Boolean> {
        return canCreateDocument()
                .G {
                    // The counter must equal 5 exactly, so 4 or 6 gives false even when creation
                    // is allowed and nothing blocks.
                    document.launchCount == 5 && isNotBlocked() && it
                }
    }

    private fun canCreateDocument(): z<Boolean> {
        return featureFlags.isAllowed(EditorOpenReason.CREATE_DOCUMENT)
    }

    private fun canUseSample(): z<Boolean> {
        return featureFlags.isAllowed(EditorOpenReason.SAMPLE)
    }

    fun getEditorState(): z<AppRoute> {
        return canEditWithinLimit()
                .G {
                    if (!it) {
                        // Unlike the limited variant, this passes 0 explicitly to BackRoute.
                        BackRoute(0)
                    } else {
                        // Reached only on the exact fifth launch, when the subscriptions screen is
                        // shown instead of going back.
                        SubscriptionsRoute(true, Destination.Saving5thDoc)
                    }
                }
    }

    fun getEditorStateLimited(): z<AppRoute> {
        return canEditWithinLimit()
                .G {
                    if (!it) {
                        BackRoute()
                    } else {
                        SubscriptionsRoute(true, Destination.Saving5thDoc)
                    }
                }
    }

    // increments the launch counter for created, non-sample documents while it is at most 5
    fun getAvailableActions(): b_2 {
        return canCreateDocument()
                .f0(canUseSample()) { canCreateDocument, canUseSample -> canCreateDocument to canUseSample }
                .z { (canCreateDocument, canUseSource) ->
                    completableFromCallable {
                        // The counter only grows while it is 5 or less, so it never passes 6;
                        // sample documents and creation that is not allowed leave it untouched.
                        if (document.launchCount <= 5
                                && isNotBlocked() && canCreateDocument && !canUseSource) {
                            document.launchCount++
                        }
                    }
                }
    }
}
