package signature

import app.di6.GsonBackedViewModelFactory
import app.di6.QesWebFactory
import app.signing.link.SigningLinkViewModel
import com.meltadex.app.editor.qes_web.QesWebViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val signatureModule: Module = module {
    viewModel<QesWebViewModel> { QesWebFactory().invoke(this, it) as QesWebViewModel }
    viewModel<SigningLinkViewModel> { GsonBackedViewModelFactory().invoke(this, it) as SigningLinkViewModel }
}
