package app.di6

import android.app.NotificationManager
import kotlin.jvm.internal.Lambda
import notifications.NotificationPresenter
import wi0.ParametersHolder
import zi0.Scope

/**
 * Wraps the scope's NotificationManager in a NotificationPresenter.
 */
class NotificationManagerFactory : Lambda<NotificationPresenter>(
    2
),
    Function2<Scope, ParametersHolder, NotificationPresenter> {
    override fun invoke(
        p1: Scope,
        p2: ParametersHolder
    ): NotificationPresenter {
        // The manager is resolved with no qualifier; the parameters argument is not used.
        return NotificationPresenter(
            manager = p1.get<NotificationManager>(
                null,
                null
            )
        )
    }
}
