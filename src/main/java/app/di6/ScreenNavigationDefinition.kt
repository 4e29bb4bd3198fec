/*
 * Builds a PushNotificationHandler from five scope-resolved dependencies: a context, a
 * notification presenter, a parser, a dispatcher and a crash reporter. Each is matched by its
 * constructor parameter's type.
 */
package app.di6

import com.meltadex.app.pn.PushNotificationHandler
import kotlin.jvm.functions.Function2
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ScreenNavigationDefinition : Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        return PushNotificationHandler(
            context = p1.get(),
            notificationPresenter = p1.get(),
            parser = p1.get(),
            dispatcher = p1.get(),
            crashReporter = p1.get(),
        )
    }
}
