package editor

import app.di6.DocumentFieldMapperFactory
import app.di6.ThumbnailFactory
import app.di6.module as editorScopeDefinitions
import app.validator.ui.ValidatorListViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module
import quaveren.DocumentFieldMapper

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val editorModule: Module = module {
    factory<DocumentFieldMapper> { DocumentFieldMapperFactory().invoke(this, it) }
    viewModel<ValidatorListViewModel> { ThumbnailFactory.invoke(this, it) }
    scope(named("EDITOR_SCOPE_NAME_V2")) {
        editorScopeDefinitions()
    }
}
