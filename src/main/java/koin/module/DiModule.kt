/*
 * Holds the dependency definitions of one module. instanceFactories maps a key built by indexKey
 * from type, qualifier and scope qualifier to its factory. saveDefinition indexes a factory under
 * its primary type, and saveDefinitionForAllTypes indexes it under each secondary type. Both of
 * them write through putInstanceFactory. Single-instance factories, scope values and included
 * modules are kept in separate collections. Equality and hashing use only the generated moduleId,
 * so two modules built with the same content are still different.
 */
package koin.module

import org.koin.core.instance.InstanceFactory
import org.koin.core.instance.SingleInstanceFactory
import app.value.Value
import app.dsl.ScopedOptions
import org.koin.core.definition.indexKey
import org.koin.mp.KoinPlatformTools

class DiModule(
    val createdAtStart: Boolean = false
) {

    @PublishedApi
    internal var definitions: java.util.HashSet<SingleInstanceFactory<*>> = hashSetOf()
        private set

    private val moduleId: String = KoinPlatformTools.generateId()

    @PublishedApi
    internal val instanceFactories: HashMap<String, InstanceFactory<*>> = hashMapOf()

    @PublishedApi
    internal val scopes: HashSet<Value> = hashSetOf()

    @PublishedApi
    internal val includedModules = mutableListOf<DiModule>()

    fun includeModules(vararg modules: DiModule) {
        // Repeats are kept here, and flattenModules drops them later.
        includedModules.addAll(modules)
    }

    fun saveDefinition(definition: InstanceFactory<*>) {
        val beanDefinition = definition.beanDefinition
        val key = indexKey(
            beanDefinition.primaryType,
            beanDefinition.qualifier,
            beanDefinition.scopeQualifier
        )
        putInstanceFactory(key, definition)
    }

    fun saveDefinitionForAllTypes(definition: InstanceFactory<*>) {
        val beanDefinition = definition.beanDefinition
        // The primary type is not indexed here, only by saveDefinition.
        beanDefinition.secondaryTypes.forEach { clazz ->
            val key = indexKey(clazz, beanDefinition.qualifier, beanDefinition.scopeQualifier)
            putInstanceFactory(key, definition)
        }
    }

    fun addDefinition(definition: SingleInstanceFactory<*>) {
        definitions.add(definition)
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other == null || DiModule::class.java != other.javaClass) return false
        val module = other as DiModule
        if (moduleId != module.moduleId) return false
        return true
    }

    override fun hashCode(): Int {
        return moduleId.hashCode()
    }

    @PublishedApi
    internal fun putInstanceFactory(mapping: String, instanceFactory: InstanceFactory<*>) {
        // A later factory with the same key replaces the earlier one, and no exception is raised.
        instanceFactories[mapping] = instanceFactory
    }

    inline fun scope(
        value: Value,
        block: ScopedOptions.() -> Unit
    ) {
        val scopedOptions = ScopedOptions(value, this)
        block(scopedOptions)
        // The value is recorded only after block returns, so a block that throws leaves it out of
        // scopes.
        scopes.add(value)
    }
}
