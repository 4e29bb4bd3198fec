package app.di6

import org.koin.core.parameter.ParametersHolder
import app.document9.ReviewResultProvider
import app.folders3.DocumentRepository
import app.instrument.InstrumentSource
import app.prefs.FeatureFlagStore
import app.templates.TemplateRepository
import app.document9.SheetActionHandler
import belnezo.EmailChipStore
import kotlin.jvm.functions.Function2
import kotlin.jvm.internal.Lambda
import ui.AccessScopeSource
import org.koin.core.scope.Scope

/**
 * Builds a SheetActionHandler from seven dependencies. One of them is a ReviewResultProvider, so
 * building this handler also requires that type to resolve.
 */
class ManagerFactory : Lambda<Any>(2), Function2<Scope, ParametersHolder, Any> {

    override fun invoke(p1: Scope, p2: ParametersHolder): Any {
        // The lookups are sequential. The first failure aborts the build.
        val featureFlagStore = p1.get(FeatureFlagStore::class, null, null) as FeatureFlagStore
        val documentRepository = p1.get(DocumentRepository::class, null, null) as DocumentRepository
        val templateRepository = p1.get(TemplateRepository::class, null, null) as TemplateRepository
        val accessScopeSource = p1.get(AccessScopeSource::class, null, null) as AccessScopeSource
        val reviewResultProvider = p1.get(ReviewResultProvider::class, null, null) as ReviewResultProvider
        val instrumentSource = p1.get(InstrumentSource::class, null, null) as InstrumentSource
        val emailChipStore = p1.get(EmailChipStore::class, null, null) as EmailChipStore
        // The argument order must stay aligned with the SheetActionHandler constructor. p2 is
        // ignored.
        return SheetActionHandler(
            featureFlagStore,
            documentRepository,
            templateRepository,
            accessScopeSource,
            reviewResultProvider,
            instrumentSource,
            emailChipStore
        )
    }
}
