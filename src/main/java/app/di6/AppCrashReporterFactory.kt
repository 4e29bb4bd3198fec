package app.di6

import app.dortanor.DortaNorItems
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * DortaNorItems needs only the Context, resolved from the scope on each call.
 */
class AppCrashReporterFactory : Function2<Scope, ParametersHolder, DortaNorItems> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DortaNorItems {
        return DortaNorItems(
            scope.get(android.content.Context::class, null, null)
        )
    }
}
