/*
 * Builds a LanguageSwitcher from three dependencies resolved from the Koin scope; a missing
 * binding for any of them fails when this factory runs.
 */
package app.di6

import app.localization.LanguageSwitcher
import kotlin.jvm.internal.Lambda
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ContextServiceFactory2 : Lambda<LanguageSwitcher>(2), (Scope, ParametersHolder) -> LanguageSwitcher
{
    override fun invoke(p1: Scope, p2: ParametersHolder): LanguageSwitcher
    {
        return LanguageSwitcher(
            p1.get(),
            p1.get(),

            p1.get(),
        )
    }
}
