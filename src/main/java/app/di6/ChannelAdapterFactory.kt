package app.di6

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import app.document.draft.RecipientActionChecker
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda

class ChannelAdapterFactory : Lambda<Any?>(2), Function2<Scope, ParametersHolder, Any?> {
    override fun invoke(p0: Scope, p1: ParametersHolder): Any? {
        // Builds a new checker each call from the scope's editor state provider; the parameters holder is ignored.
        return RecipientActionChecker(p0.get())
    }
}
