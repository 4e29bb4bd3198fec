/*
 * Builds InviteNotificationChannels from a NotificationManager and the Android Context. Both are
 * looked up by class in the Koin scope, so each needs its own definition there.
 */
package app.di6

import android.app.NotificationManager
import app.notifications.InviteNotificationChannels
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationChannelsFactory : Function2<Scope, ParametersHolder, InviteNotificationChannels> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): InviteNotificationChannels {
        return InviteNotificationChannels(
            scope.get(NotificationManager::class, null, null),
            scope.get(android.content.Context::class, null, null)
        )
    }
}
