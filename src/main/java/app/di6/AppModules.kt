package app.di6

import org.koin.core.module.Module
import org.koin.dsl.module

/**
 * DI module built from the factory declarations.
 */
object AppModules {
    /**
     * Built once when AppModules is first accessed, from Factories.declarations, with false as the
     * first argument.
     */
    val module: Module = module(false, Factories.declarations)
}
