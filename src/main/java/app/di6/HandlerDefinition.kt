/*
 * Koin definition producing a SessionSettingsStoreImpl, declared with that Impl type itself, from
 * the FeatureFlagStore resolved in the calling scope.
 */
package app.di6

import app.prefs.FeatureFlagStore
import app.sheet.session.SessionSettingsStoreImpl
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

object HandlerDefinition : Function2<Scope, ParametersHolder, SessionSettingsStoreImpl> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): SessionSettingsStoreImpl =
        SessionSettingsStoreImpl(scope.get<FeatureFlagStore>())
}
