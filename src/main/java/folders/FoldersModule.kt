package folders

import app.createfolder.CreateFolderViewModel
import app.di6.ArgsFactory
import app.di6.CreateFolderViewModelFactory
import app.di6.DocumentRepositoryDefinition
import app.di6.FolderNameValidatorFactory
import app.di6.ParameterizedServiceFactory
import app.di6.SharedPrefsLongStoreFactory
import app.di6.StorageHolderFactory
import app.di6.SyncControllerFactory
import app.folders3.DocumentRepository
import app.folders3.DocumentsStorageImpl
import app.folders3.SharedPrefsLongStore
import app.folders3.StorageHolder
import app.move.MoveActivityViewModel
import folder.move.MoveFolderViewModel
import folder.validation.FolderNameValidator
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val foldersModule: Module = module {
    single<DocumentRepository> { DocumentRepositoryDefinition.invoke(this, it) }
    single<DocumentsStorageImpl> { SyncControllerFactory().invoke(this, it) }
    single<StorageHolder> { StorageHolderFactory.instance.invoke(this, it) }
    factory<FolderNameValidator> { FolderNameValidatorFactory().invoke(this, it) }
    factory<SharedPrefsLongStore> { SharedPrefsLongStoreFactory().invoke(this, it) }
    viewModel<CreateFolderViewModel> { CreateFolderViewModelFactory().invoke(this, it) as CreateFolderViewModel }
    viewModel<MoveActivityViewModel> { ParameterizedServiceFactory.invoke(this, it) }
    viewModel<MoveFolderViewModel> { ArgsFactory.invoke(this, it) }
}
