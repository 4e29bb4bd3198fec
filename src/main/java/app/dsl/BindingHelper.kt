package app.dsl

import org.koin.core.definition.KoinDefinition
import org.koin.core.definition.indexKey
import kotlin.reflect.KClass
import org.koin.core.annotation.KoinInternalApi

/**
 * Attaches extra lookup types to an existing definition, so that one factory can also be resolved
 * by other classes.
 */
@OptIn(KoinInternalApi::class)
object BindingHelper {

    /**
     * Adds [clazz] to the secondary types of the definition and indexes it in the module.
     */
    fun <S : Any> applyTransform(
        request: KoinDefinition<out S>,
        clazz: KClass<S>,
    ) = request.apply {
        // Both steps are needed: the secondary type records the binding on the definition, and the
        // index entry lets the module find the factory under [clazz].
        this.factory.beanDefinition.secondaryTypes =
            this.factory.beanDefinition.secondaryTypes + clazz

        // Uses the definition's own qualifier and scope qualifier, so a lookup by [clazz] has to
        // carry the same ones.
        val key = indexKey(
            clazz,
            this.factory.beanDefinition.qualifier,
            this.factory.beanDefinition.scopeQualifier
        )

        this.module.mappings[key] = this.factory
    }

    /**
     * Adds all [classes] to the secondary types of the definition and indexes each of them in the module.
     */
    fun applyTransforms(
        request: KoinDefinition<*>,
        classes: Array<KClass<*>>,
    ) = request.apply {
        // With an empty [classes], neither the definition nor the index changes.
        val definition = this.factory.beanDefinition
        definition.secondaryTypes = definition.secondaryTypes + classes

        // Every class points at the same factory instance, so all of them resolve to one
        // definition.
        for (clazz in classes) {
            val key = indexKey(
                clazz,
                this.factory.beanDefinition.qualifier,
                this.factory.beanDefinition.scopeQualifier
            )

            this.module.mappings[key] = this.factory
        }
    }
}
