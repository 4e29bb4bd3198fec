package signature

import app.di6.GsonBackedViewModelFactory
import app.di6.QesWebFactory
import app.di6.RolesStorageDefinition
import app.signing.link.SigningLinkViewModel
import app.signing.role.RoleRepository
import app.signing.role.RolesStorageImpl
import com.meltadex.app.editor.qes_web.QesWebViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val signatureModule: Module = module {
    single<RolesStorageImpl> { RolesStorageDefinition().invoke(this, it) as RolesStorageImpl } bind RoleRepository::class
    viewModel<QesWebViewModel> { QesWebFactory().invoke(this, it) as QesWebViewModel }
    viewModel<SigningLinkViewModel> { GsonBackedViewModelFactory().invoke(this, it) as SigningLinkViewModel }
}
