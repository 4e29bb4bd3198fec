package feedback

import app.di6.ClientFactory
import app.di6.ItemViewModelFactory
import app.di6.SupportAccessViewModelFactory
import app.rate.FeedbackViewModel
import app.rateus.RateUsFeedbackViewModel
import app.support2.supportModule as supportApiModule
import app.support3.SupportAccessViewModel
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rateus.state.RateUsController
import support.supportModule

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val feedbackModule: Module = module {
    includes(supportApiModule, supportModule)
    viewModel<FeedbackViewModel> { ItemViewModelFactory().invoke(this, it) as FeedbackViewModel }
    viewModel<RateUsFeedbackViewModel> { ClientFactory.invoke(this, it) }
    viewModel<SupportAccessViewModel> { SupportAccessViewModelFactory.invoke(this, it) }
    single<RateUsController> { RateUsController(get(), get(), get()) }
}
