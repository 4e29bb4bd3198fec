package templates

import app.di6.ContextHolderFactory
import app.di6.PairedServiceFactory
import app.document5.DocumentRepository
import app.email.EmailCopyRepository
import app.templates2.ContextProvider
import app.templates2.DocumentDataProviderImpl
import app.templates2.EmailCopyDocumentDataProviderImpl
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val templatesModule: Module = module {
    single<ContextProvider> { ContextHolderFactory().invoke(this, it) }
    single<EmailCopyDocumentDataProviderImpl> { PairedServiceFactory().invoke(this, it) }
    single<EmailCopyRepository> { get<EmailCopyDocumentDataProviderImpl>() }
    single<DocumentRepository> { DocumentDataProviderImpl(get(), get(), get()) }
    // Save as template: the first commit's module holds TemplateRepository (SystemFolderViewModel);
    // its SigningRequester is the template sync processor.
    includes(app.templates.TemplateKoinModuleHolder)
    single<app.signing3.SigningRequester> { app.templates2.TemplateSyncProcessor(get(), get(), get(), get()) }
}
