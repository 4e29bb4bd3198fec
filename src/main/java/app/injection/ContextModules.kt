package app.injection

import android.app.Application
import android.content.Context
import app.di.ModuleContext
import app.di.bind
import app.di.module
import app.logging2.LogLevel

fun declareContext(moduleContext: ModuleContext, context: Context): ModuleContext {
    if (moduleContext.koin.logger.isAt(LogLevel.INFO)) {
        moduleContext.koin.logger.info("[init] declare Android Context")
    }
    // An Application is registered under both Application and Context, so either type resolves to
    // it; any other Context is registered only as Context.
    when (context) {
        is Application -> moduleContext.koin.loadModules(listOf(module {
            single<Application> { context } bind Context::class
        }))
        else -> moduleContext.koin.loadModules(listOf(module {
            single<Context> { context }
        }))
    }

    return moduleContext
}
