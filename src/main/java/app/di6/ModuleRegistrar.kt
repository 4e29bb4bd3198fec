package app.di6

import app.work.WorkConfigFactory
import org.koin.core.definition.BeanDefinition
import org.koin.core.module.dsl.createdAtStart

/**
 * Definition callback for the WorkConfigFactory bean; it only marks the definition createdAtStart.
 */
internal object ModuleRegistrar : Function1<BeanDefinition<WorkConfigFactory>, Unit> {
    override fun invoke(p1: BeanDefinition<WorkConfigFactory>) {
        registerDependencies(p1)
    }

    /**
     * Runs on the definition during registration, not on an instance.
     */
    private fun registerDependencies(beanDefinition: BeanDefinition<WorkConfigFactory>) {
        beanDefinition.createdAtStart()
    }
}
