/*
 * Registers split-install dependencies with Koin. The state mapper, the split install manager and
 * the installer are singletons, while each request for the confirmation handler gets a new
 * instance.
 */
package di.splitinstall

import app.confirmation.ActivityConfirmationHandler
import app.modules.ModuleInstaller
import app.modules.SplitStateMapper
import com.google.android.play.core.splitinstall.SplitInstallManagerFactory
import org.koin.dsl.module

/**
 * Provides SplitInstall-specific dependencies.
 */
val splitInstallModule = module {

    single { SplitStateMapper() }

    // create takes a Context, so get() must resolve one from the Koin graph.
    single { SplitInstallManagerFactory.create(get()) }

    single { ModuleInstaller(get(), get()) }

    factory { ActivityConfirmationHandler(get()) }
}
