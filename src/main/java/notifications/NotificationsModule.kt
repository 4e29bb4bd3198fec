package notifications

import app.di6.ContextServicesFactory
import app.di6.NotificationChannelsFactory
import app.di6.NotificationManagerFactory
import app.di6.SessionCleanerDefinition
import app.notifications.InviteNotificationChannels
import app.pushnotify.SessionCleaner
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
}
