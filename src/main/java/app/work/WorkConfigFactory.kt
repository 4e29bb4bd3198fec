/*
 * Builds a WorkManager Configuration that creates workers through the injected kiosk signing
 * worker factory.
 */
package app.work

import androidx.work.Configuration
import app.kiosk.work.KioskSigningWorkerFactory
import androidx.work.DelegatingWorkerFactory

class WorkConfigFactory(private val settings: KioskSigningWorkerFactory) {

    fun createConfiguration(): Configuration {
        // Delegates worker creation to the added factories in order; if none of them returns a
        // worker, WorkManager falls back to its default creation.
        val configurations = DelegatingWorkerFactory().apply {
            addFactory(settings)
        }

        return Configuration.Builder()
            .setMinimumLoggingLevel(6)
            .setWorkerFactory(configurations)
            .build()
    }
}
