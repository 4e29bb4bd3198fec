/*
 * Registers one shared TemplateRepositoryImpl, whose API and requester are resolved from Koin.
 */
package app.templates

import org.koin.dsl.module

val TemplateKoinModuleHolder = module {
    single<TemplateRepository> {
        TemplateRepositoryImpl(
            api = get(),
            requester = get()
        )
    }
}
