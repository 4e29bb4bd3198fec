package app.koin.global

import app.util.SystemUtils
import kotlin.Unit
import org.koin.core.KoinApplication as ModuleContext
import org.koin.core.module.Module as DiModule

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
