package app.di6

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
import zi0.a_2

/**
 * Fetches ten dependencies and passes them to FieldFiller in the same order. p2 is unused.
 */
class ComplexServiceFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    /**
     * The lookups run in sequence, so if one lookup or cast throws, none after it are attempted
     * and no FieldFiller is built.
     */
    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        val signToolFactory = p1.e(SignToolFactory::class, null, null) as SignToolFactory
        val sessionSettingsStore = p1.e(SessionSettingsStore::class, null, null) as SessionSettingsStore
        val signInstrumentFactory = p1.e(SignInstrumentFactory::class, null, null) as SignInstrumentFactory
        val accessScopeSource = p1.e(AccessScopeSource::class, null, null) as AccessScopeSource
        val cameraOptionsSource = p1.e(CameraOptionsSource::class, null, null) as CameraOptionsSource
        val fieldReducer = p1.e(FieldReducer::class, null, null) as FieldReducer
        val actionRouteResolver = p1.e(ActionRouteResolver::class, null, null) as ActionRouteResolver
        val documentRepository = p1.e(DocumentRepository::class, null, null) as DocumentRepository
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val documentUpdater = p1.e(DocumentUpdater::class, null, null) as DocumentUpdater
        // The argument positions are tied to FieldFiller's constructor. Several parameters are
        // distinct types, so a swap of two of them fails to compile. Keep the listed order when
        // adding a dependency.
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
