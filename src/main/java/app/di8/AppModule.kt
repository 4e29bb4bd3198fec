/*
 * Registers Koin factories, so each injection of ProviderStub or EmailACopyViewModel gets a new
 * instance.
 */
package app.di8

import app.base2.ProviderStub
import org.koin.core.module.Module
import org.koin.dsl.module
import veltarex.EmailACopyViewModel

val module: Module =
    module {
        factory { ProviderStub() }
        factory { EmailACopyViewModel() }
    }
