/*
 * Koin factory lambda that assembles a FieldFiller from ten scope lookups, more than any other
 * factory here. It resolves each type in turn into a local and then passes the locals
 * positionally, so their order must follow the constructor's parameter order. CameraOptionsSource
 * and ActionRouteResolver are the types that RepositoryFactory3 and CombinedClientFactory return,
 * so this build also leans on whatever those types need.
 */
package app.di6

import org.koin.core.parameter.ParametersHolder
import app.camera.options.CameraOptionsSource
import app.camera.options.FieldFiller
import app.document9.ActionRouteResolver
import app.documentactions.DocumentUpdater
import app.folders3.DocumentRepository
import app.fieldmodel.SignInstrumentFactory
import app.instrument.InstrumentSource
import app.sheet.session.SessionSettingsStore
import app.signing.SignToolFactory
import fields.FieldReducer
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

class ComplexServiceFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    /**
     * Lookups run in the order written. The first type with no definition makes Koin throw, the
     * remaining lookups are skipped, and no FieldFiller is built.
     */
    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        val signToolFactory = p1.get(SignToolFactory::class, null, null) as SignToolFactory
        val sessionSettingsStore = p1.get(SessionSettingsStore::class, null, null) as SessionSettingsStore
        val signInstrumentFactory = p1.get(SignInstrumentFactory::class, null, null) as SignInstrumentFactory
        val accessScopeSource = p1.get(AccessScopeSource::class, null, null) as AccessScopeSource
        val cameraOptionsSource = p1.get(CameraOptionsSource::class, null, null) as CameraOptionsSource
        val fieldReducer = p1.get(FieldReducer::class, null, null) as FieldReducer
        val actionRouteResolver = p1.get(ActionRouteResolver::class, null, null) as ActionRouteResolver
        val documentRepository = p1.get(DocumentRepository::class, null, null) as DocumentRepository
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val documentUpdater = p1.get(DocumentUpdater::class, null, null) as DocumentUpdater
        return FieldFiller(
            signToolFactory,
            sessionSettingsStore,
            signInstrumentFactory,
            accessScopeSource,
            cameraOptionsSource,
            fieldReducer,
            actionRouteResolver,
            documentRepository,
            instrumentSource,
            documentUpdater
        )
    }
}
