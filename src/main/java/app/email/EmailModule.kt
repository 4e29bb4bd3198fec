/*
 * Koin module that builds the email view model. Its third, untyped dependency is resolved by type
 * from the container.
 */
package app.email

import app.network.api.DocumentApiService
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.dsl.onOptions
import org.koin.dsl.module as diModule

val module = diModule {
    viewModel<EmailDocumentViewModel> {
        EmailDocumentViewModel(
            get<DocumentApiService>(),
            get<EmailCopyRepository>(),
            get()
        )
    }.onOptions(null)
}
