/*
 * Registers AppPreferences as one shared Koin singleton, with its Context resolved from the
 * container.
 */
package app.di10

import org.koin.core.module.Module
import org.koin.core.module.dsl.singleOf
import org.koin.dsl.module

public val coreModule: Module = module {
    singleOf(::AppPreferences)
}
