package app.di12

import org.koin.core.Koin as ModuleLoader
import app.util.SystemUtils

/**
 * Each read of koin asks the dispatcher again; nothing is cached here.
 */
interface KoinComponent {
    val koin: ModuleLoader
        get() = SystemUtils.getDispatcher().get()
}
