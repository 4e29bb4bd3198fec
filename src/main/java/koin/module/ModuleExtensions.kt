package koin.module

import org.koin.core.error.DefinitionOverrideException
import si0.c_2

fun List<DiModule>.flattenModules(): Set<DiModule> {
    val result = linkedSetOf<DiModule>()

    fun collect(modules: List<DiModule>) {
        for (module in modules) {
            result.add(module)
            collect(module.includedModules)
        }
    }

    collect(this)
    return result
}

fun c_2<*>.throwDefinitionOverride(mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${c()} at $mapping")
}
