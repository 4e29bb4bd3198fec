/*
 * Singleton Koin lambda that builds a ChoiceFieldFactory from three scope lookups. Its declared
 * return type is ChoiceFieldFactory rather than Any, and SessionCoordinatorFactory requests that
 * same type as its first dependency.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.fieldmodel.SignInstrumentFactory
import app.sheet.session.SessionSettingsStore
import document.actions.ChoiceFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

internal object ApiClientFactory : Lambda<ChoiceFieldFactory>(2), Function2<Scope, ParametersHolder, ChoiceFieldFactory> {

    /**
     * Arguments are evaluated left to right, so a missing SessionSettingsStore definition makes
     * Koin throw before the other two types are looked up.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): ChoiceFieldFactory =
        ChoiceFieldFactory(
            p1.get(SessionSettingsStore::class, null, null) as SessionSettingsStore,
            p1.get(AccessScopeSource::class, null, null) as AccessScopeSource,
            p1.get(SignInstrumentFactory::class, null, null) as SignInstrumentFactory
        )
}
