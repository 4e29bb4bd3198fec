package rename

import org.koin.dsl.bind
import org.koin.dsl.module

/**
 * Each get() is resolved by type in constructor parameter order.
 */
val renameModule = module {
    single {
        FeatureRenameImpl(
            get(), get(), get(), get()
        )
    } bind FeatureRename::class
}
