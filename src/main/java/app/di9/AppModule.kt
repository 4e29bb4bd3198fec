/*
 * Registers the app's analytics objects in a Koin module. The trackers are singletons, and they
 * are shared by two lists: a plugin list and the dispatcher list passed to the event tracker
 * factory. That factory then supplies proxy singletons for each event interface. The user-property
 * helpers and the session handler are factories, so each lookup builds a fresh instance.
 */
@file:JvmName("AppModule")

package app.di9

import analytics.InviteAnalyticsEvents
import analytics2.AbTestTracker
import analytics2.AmplitudeTracker
import analytics2.AppUidProvider
import analytics2.AppsFlyerTracker
import analytics2.CustomerIdSetter
import analytics2.FirebaseTracker
import analytics2.SegmentationTracker
import analytics3.AnalyticsEvents
import analytics3.EventTrackerFactory
import analytics3.SessionEventHandler
import analytics4.AccountDeletionAnalytics
import app.analytics.EditorEvents
import app.analytics4.AuthEvents
import app.upload.UploadEventListener
import com.google.firebase.analytics.FirebaseAnalytics
import app.analytics.EventDispatcher
import analytics.Plugin
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.bind
import org.koin.dsl.binds
import org.koin.dsl.module
import app.analytics.userproperties.Marker
import app.analytics.userproperties.Notifier
import app.analytics.userproperties.Options
import app.analytics.userproperties.Store

val module = module {
    single { FirebaseTracker(gateway = get()) }
    single { AmplitudeTracker(gateway = get()) }
    // The same singleton is also returned when AppUidProvider or CustomerIdSetter is requested.
    single { AppsFlyerTracker(context = get(), gateway = get()) }.binds(arrayOf(AppUidProvider::class, CustomerIdSetter::class))
    // Resolves the Context from the container.
    single { FirebaseAnalytics.getInstance(get()) }
    singleOf(::AbTestTracker)
    singleOf(::SegmentationTracker)
    // Holds only three trackers, while the dispatcher list below also includes AbTestTracker and
    // SegmentationTracker.
    single { listOf<Plugin>(get<FirebaseTracker>(), get<AmplitudeTracker>(), get<AppsFlyerTracker>() ) }
    // Building this needs a crashlytics wrapper and an app config to be registered in the
    // container.
    single {
        EventTrackerFactory.Builder()
            .withDispatchers(
                dispatchers = listOf<EventDispatcher>(
                    get<FirebaseTracker>(),
                    get<AmplitudeTracker>(),
                    get<AppsFlyerTracker>(),
                    get<AbTestTracker>(),
                    get<SegmentationTracker>()
                )
            )
            .withCrashlyticsWrapper(crashlyticsWrapper = get())
            .withAppConfig(appConfig = get())
            .build()
    }
    // Event interfaces implemented by proxies from the tracker factory
    single { get<EventTrackerFactory>().createProxy(AnalyticsEvents::class.java) }
    single { get<EventTrackerFactory>().createProxy(EditorEvents::class.java) }
    single { get<EventTrackerFactory>().createProxy(AuthEvents::class.java) }
    single { get<EventTrackerFactory>().createProxy(AccountDeletionAnalytics::class.java) }
    single { get<EventTrackerFactory>().createProxy(UploadEventListener::class.java) }
    // Fully qualified because it differs from the imported analytics3.AnalyticsEvents, and Koin
    // keys each definition by its class.
    single { get<EventTrackerFactory>().createProxy(app.analytics2.AnalyticsEvents::class.java) }
    single { get<EventTrackerFactory>().createProxy(InviteAnalyticsEvents::class.java) }

    factoryOf(::Store)
    // A lookup for Marker also creates a new Notifier.
    factoryOf(::Notifier).bind(Marker::class)
    factoryOf(::Options)
    factoryOf(::SessionEventHandler)
}
