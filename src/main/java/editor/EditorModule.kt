package editor

import app.di6.BuilderDefinition
import app.di6.ContentResolverFactory
import app.di6.DocumentFieldMapperFactory
import app.di6.HandlerDefinition
import app.di6.StoreDefinition
import app.files.FileRepository
import app.sheet.DefaultStatusProvider
import app.sheet.session.SessionSettingsStoreImpl
import editor.fields.CheckmarkFieldFactory
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import quaveren.DocumentFieldMapper

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val editorModule: Module = module {
    factory<DocumentFieldMapper> { DocumentFieldMapperFactory().invoke(this, it) }
    scope(named("EDITOR_SCOPE_NAME_V2")) {
        scoped<CheckmarkFieldFactory> { BuilderDefinition.invoke(this, it) }
        scoped<DefaultStatusProvider> { StoreDefinition().invoke(this, it) }
        scoped<FileRepository> { ContentResolverFactory.invoke(this, it) }
        scoped<SessionSettingsStoreImpl> { HandlerDefinition.invoke(this, it) }
    }
}
