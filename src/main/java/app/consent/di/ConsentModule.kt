/*
 * Registers Koin definitions for one shared ABTestStorage that is also served as
 * ABTestStorageContract, a new ExperimentCoordinator per request, and one
 * FortuneExperimentRepository.
 */
package app.consent.di

import abtest.experiments.ABTestStorage
import abtest.experiments.ABTestStorageContract
import abtest.experiments.Disposable
import app.abtest.ExperimentCoordinator
import app.abtest.FortuneExperimentRepository
import org.koin.dsl.bind
import org.koin.dsl.module

val consentModule = module {

    single<ABTestStorage> {
        ABTestStorage(get())
    }

    // Resolves to the ABTestStorage singleton above, so both types share one instance and its
    // state.
    single<ABTestStorageContract> {
        get<ABTestStorage>()
    }

    // As a factory, each injection builds a new coordinator, and bind makes it resolvable as
    // Disposable too.
    factory {
        ExperimentCoordinator(get(), get())
    } bind Disposable::class

    single {
        FortuneExperimentRepository(
            sessionProvider = get(),
            api = get(),
            appPreferences = get(),
            amplitudeTracker = get(),
            userStore = get()
        )
    }
}
