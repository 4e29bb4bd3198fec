package app.perf

import app.errors.ErrorHandler
import app.errors.ErrorMapper
import app.tracing.PreferenceStore
import com.google.firebase.perf.FirebasePerformance
import org.koin.core.module.dsl.factoryOf
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

/**
 * Error classes are singletons shared by all consumers, while preferences are built fresh per
 * injection.
 */
val PerformanceModule = module {
    // ErrorMapper — no deps
    singleOf(::ErrorMapper)

    // ErrorHandler — requires ErrorReporter + ErrorMapper
    singleOf(::ErrorHandler)

    // Firebase Performance — no deps, collection switched on
    single { FirebasePerformance.getInstance().also { it.isPerformanceCollectionEnabled = true } }

    // PreferenceStore — factory, each consumer gets its own instance. Injects Android Context.
    factoryOf(::PreferenceStore)
}
