package app.di6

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
import zi0.a_2

/**
 * Builds a SheetActionHandler from seven dependencies. One of them is a ReviewResultProvider, so
 * building this handler also requires that type to resolve.
 */
class ManagerFactory : Lambda<Any>(2), Function2<a_2, wi0.a_2, Any> {

    override fun invoke(p1: a_2, p2: wi0.a_2): Any {
        // The lookups are sequential. The first failure aborts the build.
        val featureFlagStore = p1.e(FeatureFlagStore::class, null, null) as FeatureFlagStore
        val documentRepository = p1.e(DocumentRepository::class, null, null) as DocumentRepository
        val templateRepository = p1.e(TemplateRepository::class, null, null) as TemplateRepository
        val accessScopeSource = p1.e(AccessScopeSource::class, null, null) as AccessScopeSource
        val reviewResultProvider = p1.e(ReviewResultProvider::class, null, null) as ReviewResultProvider
        val instrumentSource = p1.e(InstrumentSource::class, null, null) as InstrumentSource
        val emailChipStore = p1.e(EmailChipStore::class, null, null) as EmailChipStore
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
