package app.di6

import analytics3.AnalyticsEvents
import androidx.lifecycle.ViewModel
import kotlin.jvm.functions.Function2
import app.prefs.FeatureFlagStore
import app.settings3.SettingsViewModel
import zi0.a_2

/** Builds [SettingsViewModel] with its dependencies resolved from the scope. */
public class PairDependencyFactory : Function2<a_2, wi0.a_2, ViewModel> {
    /**
     * No injection parameters are read, so callers need not pass any; both dependencies come from
     * the scope.
     */
    override fun invoke(scope: a_2, parameters: wi0.a_2): ViewModel {
        return SettingsViewModel(scope.e(FeatureFlagStore::class, null, null),
            scope.e(
                AnalyticsEvents::class, null, null))
    }
}
