/*
 * Koin definition lambda that assembles an EventRouter from ten dependencies. Each one is resolved
 * from the given scope by type, with no qualifier and no parameters. Arguments are evaluated in
 * the order written, so the first type Koin cannot resolve throws its resolution exception, and
 * none of the later lookups run.
 */
package app.di6

import app.analytics.EditorEvents
import app.analytics3.SubscriptionTracker
import app.analytics4.AuthEvents
import app.events3.EventRouter
import app.events3.ProxyTracker
import app.media.ResourceDispatcher
import app.prefs.AppPreferences
import analytics3.AnalyticsEvents
import analytics3.SessionEventHandler
import rateus.state.RateUsController
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ComposedServicesFactory : Lambda<EventRouter>(
    2
),
    Function2<Scope, ParametersHolder, EventRouter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): EventRouter {
        // Several parameter names differ from the resolved types: cacheManager takes AuthEvents
        // and navigator takes SubscriptionTracker. analytics takes analytics3.AnalyticsEvents and
        // documentFlow takes app.analytics2.AnalyticsEvents, which are two distinct types with the
        // same simple name.
        return EventRouter(
            editorProxy = p1.get<ProxyTracker>(
                null,
                null
            ),
            appPreferences = p1.get<AppPreferences>(
                null,
                null
            ),
            rateUsController = p1.get<RateUsController>(
                null,
                null
            ),
            analytics = p1.get<AnalyticsEvents>(
                null,
                null
            ),
            contentSink = p1.get<EditorEvents>(
                null,
                null
            ),
            cacheManager = p1.get<AuthEvents>(
                null,
                null
            ),
            resourceDispatcher = p1.get<ResourceDispatcher>(
                null,
                null
            ),
            navigator = p1.get<SubscriptionTracker>(
                null,
                null
            ),
            sessionEventHandler = p1.get<SessionEventHandler>(
                null,
                null
            ),
            documentFlow = p1.get<app.analytics2.AnalyticsEvents>(
                null,
                null
            )
        )
    }
}
