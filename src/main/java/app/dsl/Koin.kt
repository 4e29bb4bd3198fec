package app.dsl

import koin.module.DiModule

object Koin {
    /**
     * Creates a module and applies [block] to it.
     */
    fun buildConfig(createdAtStart: Boolean = false, block: DiModule.() -> Unit) =
        DiModule(createdAtStart).apply(block)
}
