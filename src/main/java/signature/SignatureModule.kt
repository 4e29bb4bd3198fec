package signature

import app.di6.GsonBackedViewModelFactory
import app.di6.RolesStorageDefinition
import app.signing.link.SigningLinkViewModel
import app.signing.role.RoleRepository
import app.signing.role.RolesStorageImpl
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module
import signing.SignModule

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val signatureModule: Module = module {
    includes(SignModule)
    single<RolesStorageImpl> { RolesStorageDefinition().invoke(this, it) as RolesStorageImpl } bind RoleRepository::class
    viewModel<SigningLinkViewModel> { GsonBackedViewModelFactory().invoke(this, it) as SigningLinkViewModel }
}
