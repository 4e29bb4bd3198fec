/*
 * Creates a DeveloperOptionsChecker from the AppPreferences and ErrorReporter resolved in the Koin
 * scope, passed in that order; the invoke parameters are not read.
 */
package app.di6

import devoptions.DeveloperOptionsChecker
import app.prefs.AppPreferences
import app.reporting.ErrorReporter
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class ThemeStoreFactory : Function2<Scope, ParametersHolder, DeveloperOptionsChecker> {

    override fun invoke(scope: Scope, parameters: ParametersHolder): DeveloperOptionsChecker {
        return DeveloperOptionsChecker(
            scope.get(AppPreferences::class, null, null),
            scope.get(ErrorReporter::class, null, null)
        )
    }
}
