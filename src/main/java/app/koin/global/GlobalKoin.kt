package app.koin.global

import app.util.SystemUtils
import kotlin.Unit
import koin.ModuleContext
import koinmodule.DiModule

/**
 * Delegates to the dispatcher's manager, so a second start fails the same way as calling the
 * holder directly.
 */
fun startKoin(appDeclaration: ModuleContext.() -> Unit): ModuleContext {
    return SystemUtils.getDispatcher().startKoin(appDeclaration)
}

fun loadModules(module: DiModule) {
    SystemUtils.getDispatcher().loadKoinModules(module)
}
