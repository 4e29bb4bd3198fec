package feedback

import app.di6.ClientFactory
import app.di6.ItemViewModelFactory
import app.di6.SupportAccessViewModelFactory
import app.eligibility.CombinedStatusProvider
import app.eligibility.ExpiryStatusProvider
import app.eligibility.OnboardingStatusProvider
import app.eligibility.StatusRepository
import app.rate.FeedbackViewModel
import app.rate.RateEventDispatcher
import app.rateus.RateUsFeedbackViewModel
import app.support2.supportModule as supportApiModule
import app.support3.SupportAccessViewModel
import bridanor.RecentSignerSource
import bridanor.SignerRecencyChecker
import bridanor.SignerSource
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import rateus.state.RateUsController
import rateus.state.RateUsStateResolver
import rateus.state.RateUsVisibility
import support.supportModule

/**
 * Koin definitions of this feature; ServiceModules loads it with the others.
 */
val feedbackModule: Module = module {
    includes(supportApiModule, supportModule)
    viewModel<FeedbackViewModel> { ItemViewModelFactory().invoke(this, it) as FeedbackViewModel }
    factory<RateEventDispatcher> { RateEventDispatcher(get()) }
    viewModel<RateUsFeedbackViewModel> { ClientFactory.invoke(this, it) }
    viewModel<SupportAccessViewModel> { SupportAccessViewModelFactory.invoke(this, it) }
    single<RateUsController> { RateUsController(get(), get(), get()) }
    single<StatusRepository> { StatusRepository(get(), get()) }
    single<SignerRecencyChecker> { SignerRecencyChecker(get(), get()) }
    single<RateUsStateResolver> { RateUsStateResolver(mapOf(RecentSignerSource::class to RecentSignerSource(get(), get()), SignerSource::class to SignerSource(get()), ExpiryStatusProvider::class to ExpiryStatusProvider(get(), get()), OnboardingStatusProvider::class to OnboardingStatusProvider(get(), get()), CombinedStatusProvider::class to CombinedStatusProvider(get(), get())), get(), get()) }
    single<RateUsVisibility> { RateUsVisibility(get(), get()) }
    factory<RateEventDispatcher> { RateEventDispatcher(get()) }
}
