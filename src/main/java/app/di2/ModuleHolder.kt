package app.di2

import app.maintenance.MaintenanceStatusSource
import app.maintenance.MaintenanceStatusSourceImpl
import app.maintenance.data.MaintenanceRemoteSource
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val appModule = module {
    // single keeps one MaintenanceRemoteSource for the container's lifetime, shared by every
    // status source.
    single { MaintenanceRemoteSource(get(), get()) }
    // factory builds a new instance on each request; bind also lets it be injected as
    // MaintenanceStatusSource.
    factory { MaintenanceStatusSourceImpl(get()) } bind MaintenanceStatusSource::class
}

fun getModule(): Module {
    return appModule
}
