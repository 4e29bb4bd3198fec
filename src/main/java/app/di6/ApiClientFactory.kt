package app.di6

import app.fieldmodel.SignInstrumentFactory
import app.sheet.session.SessionSettingsStore
import document.actions.ChoiceFieldFactory
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import zi0.a_2

/**
 * A singleton lambda producing a new ChoiceFieldFactory on each call.
 */
internal object ApiClientFactory : Lambda<ChoiceFieldFactory>(2), Function2<a_2, wi0.a_2, ChoiceFieldFactory> {

    /**
     * Session settings, then access scope, then sign instrument factory. SessionCoordinatorFactory
     * fetches the result.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): ChoiceFieldFactory =
        ChoiceFieldFactory(
            p1.e(SessionSettingsStore::class, null, null) as SessionSettingsStore,
            p1.e(AccessScopeSource::class, null, null) as AccessScopeSource,
            p1.e(SignInstrumentFactory::class, null, null) as SignInstrumentFactory
        )
}
