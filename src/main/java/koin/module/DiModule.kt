package koin.module

import si0.c_2
import si0.e_2
import app.value.a_2

class DiModule(
    val createdAtStart: Boolean = false
) {

    @PublishedApi
    internal var definitions: java.util.HashSet<e_2<*>> = hashSetOf()
        private set

    private val moduleId: String = dj0.b_2.c()

    @PublishedApi
    internal val instanceFactories: HashMap<String, c_2<*>> = hashMapOf()

    @PublishedApi
    internal val scopes: HashSet<a_2> = hashSetOf()

    @PublishedApi
    internal val includedModules = mutableListOf<DiModule>()

    fun includeModules(vararg modules: DiModule) {
        includedModules.addAll(modules)
    }

    fun saveDefinition(definition: c_2<*>) {
        val beanDefinition = definition.c()
        val key = qi0.a(
            beanDefinition.c(),
            beanDefinition.d(),
            beanDefinition.e()
        )
        putInstanceFactory(key, definition)
    }

    fun saveDefinitionForAllTypes(definition: c_2<*>) {
        val beanDefinition = definition.c()
        beanDefinition.f().forEach { clazz ->
            val key = qi0.a(clazz, beanDefinition.d(), beanDefinition.e())
            putInstanceFactory(key, definition)
        }
    }

    fun addDefinition(definition: e_2<*>) {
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
    internal fun putInstanceFactory(mapping: String, instanceFactory: c_2<*>) {
        instanceFactories[mapping] = instanceFactory
    }

    inline fun scope(
        value: a_2,
        block: aj0.c_2.() -> Unit
    ) {
        val scopedOptions = aj0.c_2(value, this)
        block(scopedOptions)
        scopes.add(value)
    }
}
