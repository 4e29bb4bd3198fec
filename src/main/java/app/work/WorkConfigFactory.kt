package app.work

import androidx.work.Configuration
import app.kiosk.work.KioskSigningWorkerFactory
import app.work.factory.ConfigBuilder

class WorkConfigFactory(private val settings: KioskSigningWorkerFactory) {

    /**
     * Registers the kiosk signing worker factory through a ConfigBuilder before building the
     * WorkManager configuration.
     */
    fun createConfiguration(): Configuration {
        val configurations = ConfigBuilder().apply {
            addFactory(settings)
        }

        return Configuration.Builder()
            .p(6)
            .q(configurations)
            .build()
    }
}
