package editor

import app.di6.FileSignerFactory
import app.di6.HandleWrapperFactory
import app.di6.ProfileDataFactory
import app.di6.ValidatorRepoWrapperDefinition
import app.di6.module as editorScopeDefinitions
import app.docgroup.CommonEditorRolesManager
import app.pages.PageEditor
import app.docgroup.EntryStore
import app.requirement.DocumentActionViewModel
import app.requirement.ProxyScreenRequirementChecker
import app.validator.KmpValidatorRepoWrapper
import app.validator.ValidatorRepository
import com.meltadex.app.editor.EditorViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.core.qualifier.named
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val editorModule: Module = module {
    single<KmpValidatorRepoWrapper> { ValidatorRepoWrapperDefinition().invoke(this, it) as KmpValidatorRepoWrapper }
    single<ValidatorRepository> { HandleWrapperFactory().invoke(this, it) }
    factory<ProxyScreenRequirementChecker> { FileSignerFactory().invoke(this, it) }
    viewModel<DocumentActionViewModel> { ProfileDataFactory.invoke(this, it) }
    viewModel<EditorViewModel> { EditorViewModel() }
    // The open editor's page editor: the editor scope's, which the editor screen and its pages share.
    viewModel<PageEditor> { getKoin().getOrCreateScope("qskdh1101001044", named("EDITOR_SCOPE_NAME_V2")).get() }
    factory<EntryStore> { CommonEditorRolesManager(get(), get()) }
    scope(named("EDITOR_SCOPE_NAME_V2")) {
        editorScopeDefinitions()
    }
}
