package app.di6

import app.navigation.route.ModuleDefinition
import org.koin.core.definition.BeanDefinition
import ui.navigation.NavigatorListener

/**
 * Adds [NavigatorListener] to the secondary types of the definition.
 */
internal object RegistrationConfigurer : Function1<BeanDefinition<ModuleDefinition>, Unit> {

     /**
      * Appends rather than replaces, so secondary types that were already declared stay bound.
      */
     override fun invoke(definition: BeanDefinition<ModuleDefinition>): Unit {
        definition.secondaryTypes = definition.secondaryTypes + NavigatorListener::class
     }
}
