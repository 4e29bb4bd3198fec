package app.dsl

import org.koin.core.module.Module as DiModule

object Koin {
    /**
     * Creates a module and applies [block] to it.
     */
    fun buildConfig(createdAtStart: Boolean = false, block: DiModule.() -> Unit) =
        DiModule(createdAtStart).apply(block)
}
