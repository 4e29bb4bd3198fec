package feedback

import app.di6.ClientFactory
import app.rateus.RateUsFeedbackViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rateus.state.RateUsController

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val feedbackModule: Module = module {
    viewModel<RateUsFeedbackViewModel> { ClientFactory.invoke(this, it) }
    single<RateUsController> { RateUsController(get(), get(), get()) }
}
