/*
 * Builds the SignatureEditor from seven collaborators resolved from the scope: text measurer, sign
 * repository, instrument source, field reducer, element scaler, session settings and document
 * updater. They are handed over in that order.
 */
package app.di6

import app.document.signature.TextMeasurer
import app.document.state.SignRepository
import fields.FieldReducer
import app.instrument.InstrumentSource
import scaling.ElementScaler
import app.documentactions.DocumentUpdater
import app.sheet.session.SessionSettingsStore
import app.document.signature.SignatureEditor
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

class StoreFactory : Function2<Scope, ParametersHolder, SignatureEditor> {
    override fun invoke(
        scope: Scope,
        parameters: ParametersHolder
    ): SignatureEditor {

        // TextMeasurer is the type TextMeasurerFactory builds from the Context.
        val loader = scope.get<TextMeasurer>(TextMeasurer::class)

        val loader2 = scope.get<SignRepository>(SignRepository::class)

        val loader3 = scope.get<InstrumentSource>(InstrumentSource::class)
        val loader4 = scope.get<FieldReducer>(FieldReducer::class)
        val loader5 = scope.get<ElementScaler>(ElementScaler::class)
        val loader6 = scope.get<SessionSettingsStore>(SessionSettingsStore::class)
        val loader7 = scope.get<DocumentUpdater>(DocumentUpdater::class)

        // GatewayFactory2 and SyncManagerFactory both request the SignatureEditor type produced
        // here.
        return SignatureEditor(
            loader, loader2, loader3, loader4, loader5,
            loader6, loader7,
        )
    }
}
