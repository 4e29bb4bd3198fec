/*
 * Koin module that registers AuthTypeMapper as a factory, built fresh for each injection.
 */
package deeplink

import org.koin.core.module.dsl.factoryOf
import org.koin.dsl.module

val appModule = module {
    factoryOf(::AuthTypeMapper)
}
