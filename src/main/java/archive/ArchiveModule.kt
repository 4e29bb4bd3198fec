package archive

import app.archive.ArchiveFragmentViewModel
import app.di6.DocumentFactory
import app.di6.PageDataFactory
import app.trashbin.TrashBinViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val archiveModule: Module = module {
    viewModel<ArchiveFragmentViewModel> { PageDataFactory.invoke(this, it) }
    viewModel<TrashBinViewModel> { DocumentFactory.invoke(this, it) }
}
