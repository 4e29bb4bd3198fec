/*
 * Contract for starting one Koin application, adding modules to it later and reaching its
 * container, with eager creation off by default.
 */
package app.koin.global

import kotlin.Unit
import org.koin.core.KoinApplication
import org.koin.core.Koin
import org.koin.core.module.Module

interface KoinManager {
    fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication
    fun loadKoinModules(modules: Module, createEagerInstances: Boolean = false)
    fun get(): Koin
}
