package folders

import api.FolderApi
import api.ServiceFolderApi
import app.createfolder.CreateFolderViewModel
import app.di6.ArgsFactory
import app.di6.CreateFolderViewModelFactory
import app.di6.DocumentRepositoryDefinition
import app.di6.FolderNameValidatorFactory
import app.di6.FolderRepositoryDefinition
import app.di6.MoveViewModelFactory
import app.di6.ParameterizedServiceFactory
import app.di6.SharedPrefsLongStoreFactory
import app.di6.StorageHolderFactory
import app.di6.SyncControllerFactory
import app.di6.module as documentFolderModule
import app.documents.select.FolderFragmentFactory
import app.folders3.DocumentRepository
import app.folders3.DocumentsStorageImpl
import app.folders3.FolderRepository
import app.folders3.SharedPrefsLongStore
import app.folders3.StorageHolder
import app.move.MoveActivityViewModel
import app.moves.CanMoveMapper
import com.meltadex.app.screen_move.mvvm.FolderMoveScreenFactory
import document.mapping.ConnectionManager
import folder.move.MoveFolderViewModel
import folder.validation.FolderNameValidator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val foldersModule: Module = module {
    includes(documentFolderModule)
    single<DocumentRepository> { DocumentRepositoryDefinition.invoke(this, it) }
    single<DocumentsStorageImpl> { SyncControllerFactory().invoke(this, it) }
    single<FolderRepository> { FolderRepositoryDefinition.invoke(this, it) }
    single<StorageHolder> { StorageHolderFactory.instance.invoke(this, it) }
    factory<FolderMoveScreenFactory> { MoveViewModelFactory.instance.invoke(this, it) }
    factory<FolderNameValidator> { FolderNameValidatorFactory().invoke(this, it) }
    factory<SharedPrefsLongStore> { SharedPrefsLongStoreFactory().invoke(this, it) }
    viewModel<CreateFolderViewModel> { CreateFolderViewModelFactory().invoke(this, it) as CreateFolderViewModel }
    viewModel<MoveActivityViewModel> { ParameterizedServiceFactory.invoke(this, it) }
    viewModel<MoveFolderViewModel> { ArgsFactory.invoke(this, it) }
    factory<ConnectionManager> { ConnectionManager(get(), get()) }
    single<FolderApi> { ServiceFolderApi(get()) }
    factory<FolderFragmentFactory> { FolderFragmentFactory(get()) }
    factory<CanMoveMapper> { CanMoveMapper() }
    factory<folder.tracking.FolderAnalyticsTracker> { app.di6.DocumentMapperFactory().invoke(this, it) }
}
