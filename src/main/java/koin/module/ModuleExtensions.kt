/*
 * Flattens modules depth first through includedModules. The linked set keeps first-seen order, and
 * a module already seen is not visited again, so repeated or cyclic includes stop.
 * throwDefinitionOverride reports a key clash.
 */
package koin.module

import org.koin.core.error.DefinitionOverrideException
import org.koin.core.instance.InstanceFactory

fun List<DiModule>.flattenModules(): Set<DiModule> {
    val result = linkedSetOf<DiModule>()

    fun collect(modules: List<DiModule>) {
        for (module in modules) {
            if (result.add(module)) collect(module.includedModules)
        }
    }

    collect(this)
    return result
}

fun InstanceFactory<*>.throwDefinitionOverride(mapping: String) {
    throw DefinitionOverrideException("Already existing definition for ${beanDefinition} at $mapping")
}
