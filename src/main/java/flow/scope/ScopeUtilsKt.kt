@file:OptIn(KoinInternalApi::class)
@file:Suppress("INVISIBLE_MEMBER", "INVISIBLE_REFERENCE")

package flow.scope

import org.koin.core.annotation.KoinInternalApi
import org.koin.core.definition.BeanDefinition
import org.koin.core.definition.KoinDefinition
import org.koin.core.instance.SingleInstanceFactory

fun resetFlag(self: BeanDefinition<*>) {
    self._createdAtStart = true
}

/**
 * Runs the block on the definition behind this entry and reports the parts it changed back to the entry's owner.
 */
fun <T> KoinDefinition<T>.withChanges(block: ((BeanDefinition<T>) -> Unit)?): KoinDefinition<T> {
    // A null block leaves the entry untouched and reports nothing to the owner.
    block ?: return this

    val definition = factory.beanDefinition
    // The value is captured before the block runs so a change can be detected after it.
    val oldValue = definition.qualifier

    block.invoke(definition)

    if (definition.qualifier != oldValue) {
        this.module.indexPrimaryType(this.factory)
    }

    if (definition.secondaryTypes.isNotEmpty()) {
        this.module.indexSecondaryTypes(this.factory)
    }

    // This is only reported when the entry is a SingleInstanceFactory, since the owner call needs that type.
    if (definition._createdAtStart && this.factory is SingleInstanceFactory) {
        this.module.prepareForCreationAtStart(this.factory as SingleInstanceFactory)
    }

    return this
}
