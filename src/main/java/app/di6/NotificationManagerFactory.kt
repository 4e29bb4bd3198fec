/*
 * Koin definition lambda that builds a NotificationPresenter around the Android
 * NotificationManager. That manager must itself be defined in the scope, because it is fetched
 * through get rather than taken from a Context.
 */
package app.di6

import android.app.NotificationManager
import kotlin.jvm.internal.Lambda
import notifications.NotificationPresenter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class NotificationManagerFactory : Lambda<NotificationPresenter>(
    2
),
    Function2<Scope, ParametersHolder, NotificationPresenter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): NotificationPresenter {
        return NotificationPresenter(
            notificationManager = p1.get<NotificationManager>(
                null,
                null
            )
        )
    }
}
