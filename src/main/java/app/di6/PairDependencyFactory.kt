/*
 * Koin definition that creates a SettingsViewModel from two dependencies resolved from the scope;
 * it ignores the injection parameters.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import analytics3.AnalyticsEvents
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import app.prefs.FeatureFlagStore
import app.settings3.SettingsViewModel
import org.koin.core.scope.Scope

/** Builds [SettingsViewModel] with its dependencies resolved from the scope. */
public class PairDependencyFactory : Function2<Scope, ParametersHolder, ViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): ViewModel {
        // The flag store comes first and the analytics second, matching the constructor's
        // positional order.
        return SettingsViewModel(scope.get(FeatureFlagStore::class, null, null),
            scope.get(
                AnalyticsEvents::class, null, null))
    }
}
