/*
 * Koin definition assembling an InstrumentRepository from six collaborators resolved in the scope
 * where the definition runs.
 */
package app.di6

import app.documentactions.DocumentUpdater
import app.fieldmodel.FieldMapper
import app.fieldmodel.InstrumentRepository
import app.fieldmodel.InstrumentSource
import app.fieldmodel.SignInstrumentFactory
import app.sheet.session.SessionSettingsStore
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import ui.AccessScopeSource

object AggregatorDefinition : Function2<Scope, ParametersHolder, InstrumentRepository> {
    /**
     * Arguments are positional, so their order must follow the InstrumentRepository constructor;
     * InstrumentSource here is the app.fieldmodel type, and the lookup fails at invoke time if any
     * of the six has no registration.
     */
    override fun invoke(scope: Scope, parameters: ParametersHolder): InstrumentRepository =
        InstrumentRepository(
            scope.get<InstrumentSource>(),
            scope.get<FieldMapper>(),
            scope.get<SessionSettingsStore>(),
            scope.get<SignInstrumentFactory>(),
            scope.get<AccessScopeSource>(),
            scope.get<DocumentUpdater>()
        )
}
