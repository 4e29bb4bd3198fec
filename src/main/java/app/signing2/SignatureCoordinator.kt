package app.signing2

import ui.navigation.NavigatorListener
import app.paywall2.CustomPaywallsRoute
import app.paywall2.Feature
import app.paywall2.PaywallFeatureHandler
import com.meltadex.app_core.mvvm.BaseActivity
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal object SignatureCoordinator : KoinComponent {

    /**
     * Both dependencies are resolved through Koin on each use, not when the object is created:
     * the object outlives a restarted Koin graph.
     */
    private val serviceLazy: Lazy<PaywallFeatureHandler> get() = inject()
    private val eventLazy: Lazy<NavigatorListener> get() = inject()

    private fun getService(): PaywallFeatureHandler = serviceLazy.value

    private fun getEvents(): NavigatorListener = eventLazy.value

    /**
     * Returns the handler's stream for this feature unchanged; sendAll treats any emission as
     * granted and any error as denied.
     */
    fun fetch(feature: Feature) = getService().observeFeature(feature)

    fun publish(
        activity: BaseActivity,
        feature: Feature,
    ) {
        getEvents().onPop(CustomPaywallsRoute(feature), activity)
    }
}
