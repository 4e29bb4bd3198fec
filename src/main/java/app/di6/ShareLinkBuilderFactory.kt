/*
 * Creates ConsentPreferences from the Android Context and the UserRepository resolved in the Koin
 * scope, ignoring the parameters passed to the factory.
 */
package app.di6

import app.consent.ConsentPreferences
import app.session2.UserRepository
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ShareLinkBuilderFactory : Function2<Scope, ParametersHolder, ConsentPreferences> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): ConsentPreferences {
        return ConsentPreferences(
            scope.get(android.content.Context::class, null, null),
            scope.get(UserRepository::class, null, null)
        )
    }
}
