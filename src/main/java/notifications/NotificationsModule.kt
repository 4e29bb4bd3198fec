package notifications

import app.di6.ContextServicesFactory
import app.di6.NotificationChannelsFactory
import app.di6.NotificationManagerFactory
import app.di6.SessionCleanerDefinition
import app.notifications.InviteNotificationChannels
import app.pushnotify.SessionCleaner
import app.pushnotify.FlagStore
import app.pushnotify.InviteProcessor
import app.pushnotify.PushEventViewModel
import app.pushnotify.PushNotificationParser
import app.pushnotify.SharedFlagStore
import app.di6.ScreenNavigationDefinition
import app.di6.SyncFactory
import com.meltadex.app.pn.PushNotificationHandler
import org.koin.androidx.viewmodel.dsl.viewModel
import app.pushtoken.PushTokenStorage
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val notificationsModule: Module = module {
    single<InviteNotificationChannels> { NotificationChannelsFactory().invoke(this, it) }
    single<NotificationPresenter> { NotificationManagerFactory().invoke(this, it) }
    single<PushTokenStorage> { ContextServicesFactory().invoke(this, it) }
    single<SessionCleaner> { SessionCleanerDefinition().invoke(this, it) as SessionCleaner }
    // Push messages (FirebaseMessageService) and the screen a tapped one opens (ProxyRouteActivity).
    single<FlagStore> { SharedFlagStore(get()) }
    single<PushNotificationParser> { PushNotificationParser(get()) }
    single<PushNotificationHandler> { ScreenNavigationDefinition().invoke(this, it) as PushNotificationHandler }
    factory<actions.DoneActionResponse> { actions.DoneActionResponse() }
    factory<InviteProcessor> { InviteProcessor(get(), get(), get()) }
    viewModel<PushEventViewModel> { SyncFactory().invoke(this, it) as PushEventViewModel }
}
