package app.di6

import app.work.WorkConfigFactory
import flow.scope.resetFlag
import injection.definition.BeanDefinition

/**
 * Definition callback for the WorkConfigFactory bean; it only calls resetFlag on the definition.
 */
internal object ModuleRegistrar : Function1<BeanDefinition<WorkConfigFactory>, Unit> {
    override fun invoke(p1: BeanDefinition<WorkConfigFactory>) {
        registerDependencies(p1)
    }

    /**
     * Runs on the definition during registration, not on an instance.
     */
    private fun registerDependencies(beanDefinition: BeanDefinition<WorkConfigFactory>) {
        beanDefinition.resetFlag()
    }
}
