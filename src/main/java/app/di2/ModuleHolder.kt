package app.di2

import app.maintenance.MaintenanceStatusSource
import app.maintenance.MaintenanceStatusSourceImpl
import sync.source.SourceViewModel
import org.koin.core.module.Module
import org.koin.dsl.bind
import org.koin.dsl.module

private val appModule = module {
    // single keeps one SourceViewModel for the container's lifetime, shared by every
    // status source.
    single { SourceViewModel(get(), get()) }
    // factory builds a new instance on each request; bind also lets it be injected as
    // MaintenanceStatusSource.
    factory { MaintenanceStatusSourceImpl(get()) } bind MaintenanceStatusSource::class
}

fun getModule(): Module {
    return appModule
}
