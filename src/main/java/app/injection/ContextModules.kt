/*
 * Registers an Android Context in a Koin application and returns that same application, so calls
 * can be chained. It writes an INFO log line first, but only when the logger is at INFO level.
 */
package app.injection

import android.app.Application
import android.content.Context
import org.koin.core.KoinApplication
import org.koin.dsl.bind
import org.koin.dsl.module
import org.koin.core.logger.Level as LogLevel
import org.koin.core.annotation.KoinInternalApi

@OptIn(KoinInternalApi::class)
fun declareContext(moduleContext: KoinApplication, context: Context): KoinApplication {
    if (moduleContext.koin.logger.isAt(LogLevel.INFO)) {
        moduleContext.koin.logger.info("[init] declare Android Context")
    }
    // An Application is registered as a single Application that is also bound to Context, so both
    // types resolve to it. Any other Context is registered only under Context.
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
