package app.dsl

import org.koin.core.module.Module

object Koin {
    /**
     * Creates a module and applies [block] to it.
     */
    fun buildConfig(createdAtStart: Boolean = false, block: Module.() -> Unit) =
        Module(createdAtStart).apply(block)
}
