/*
 * Koin module that provides FeatureRenameImpl bound to FeatureRename, plus AuthApi and UserApi
 * implementations, all as singletons; Koin resolves each get() from registered types.
 */
package rename

import org.koin.dsl.bind
import org.koin.dsl.module

val renameModule = module {
    single {
        FeatureRenameImpl(
            get(), get(), get(), get()
        )
    } bind FeatureRename::class
    single<app.api.AuthApi> { app.templates2.DocumentServiceAdapter(get()) }
    single<app.api.UserApi> {
        app.templates2.PostRenameLocalProcessorImpl(get(), get(), get(), get(), get(), get(), get(), get())
    }
}
