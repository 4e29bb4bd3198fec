/*
 * Application entry point: attachBaseContext installs SplitCompat, then onCreate starts Koin,
 * publishes the app and a DocumentParser through the companion and runs the startup steps in a
 * fixed order. The injected fields, the WorkManager configuration and initFeatureManager all
 * resolve from Koin, so they only work after startKoin has run. The threat detector receives
 * killApp as its callback, so a reported threat ends the process.
 */
package com.meltadex.app.app

import android.app.Application
import android.content.Context
import android.os.Process
import androidx.work.Configuration
import analytics2.AnalyticsManager
import app.bootstrap.AppInitializer
import app.bootstrap.SessionTracker
import app.di6.ServiceModules
import app.events3.EventRouter
import app.events3.KmpEventsBridge
import app.modules.ModuleInstaller
import app.download.DocumentParser
import session.SessionManager
import app.work.WorkConfigFactory
import com.google.android.play.core.splitcompat.SplitCompat
import org.koin.android.ext.android.get
import org.koin.android.ext.koin.androidContext
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import org.koin.core.context.startKoin
import signing.RemoteFlags

class MeltaDexApp : Application(), Configuration.Provider, KoinComponent {

    /**
     * These are resolved lazily by inject() on first use, which happens in onCreate after
     * startKoin; reading them earlier would fail.
     */
    private val eventRouter: EventRouter by inject()
    private val sessionManager: SessionManager by inject()
    private val threatDetector: SnThreatDetector by inject()

    private fun initFeatureManager() {
        get<KmpEventsBridge>().connect()
    }

    /**
     * WorkManager reads this on demand, and each read builds a new Configuration from the factory
     * that Koin provides.
     */
    override val workManagerConfiguration: Configuration
        get() = get<WorkConfigFactory>().createConfiguration()

    override fun attachBaseContext(base: Context) {
        super.attachBaseContext(base)

        // Installed before onCreate so that code and resources from installed split APKs are
        // reachable during startup.
        SplitCompat.install(this)
    }

    override fun onCreate() {
        super.onCreate()

        startKoin {
            androidContext(this@MeltaDexApp)
            // create modules for dependency injection
            modules(ServiceModules.modules)
        }

        app = this
        // Koin resolves both constructor arguments by type.
        jsonDocumentParser = DocumentParser(get(), get())

        AppInitializer.initialize(this)
        SessionTracker.register(this)
        RxGlobalErrorHandler.install()
        AnalyticsManager.initializeTrackers(this)
        get<RemoteFlags>().initialize()
        eventRouter.subscribeEvents()
        sessionManager.start()
        threatDetector.startDetection(this, ::killApp)
        initServices()

        initFeatureManager()
    }

    private fun initServices() {
        get<ModuleInstaller>().deferUninstallAll()
    }

    companion object {
        /**
         * Both fields are lateinit, so reading either one before onCreate assigns it throws
         * UninitializedPropertyAccessException.
         */
        lateinit var app: Application
        lateinit var jsonDocumentParser: DocumentParser
    }

    private fun killApp() {
        Process.killProcess(Process.myPid())
    }
}
