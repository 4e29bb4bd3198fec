/*
 * Top-level shortcuts that forward Koin startup and module loading to the manager returned by
 * SystemUtils.getDispatcher().
 */
package app.koin.global

import app.util.SystemUtils
import kotlin.Unit
import org.koin.core.KoinApplication
import org.koin.core.module.Module

fun startKoin(appDeclaration: KoinApplication.() -> Unit): KoinApplication {
    return SystemUtils.getDispatcher().startKoin(appDeclaration)
}

fun loadModules(module: Module) {
    SystemUtils.getDispatcher().loadKoinModules(module)
}
