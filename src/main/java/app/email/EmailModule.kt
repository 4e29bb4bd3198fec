package app.email

import app.network.api.DocumentApiService
import dsl.diModule
import dsl.viewModel
import options.onOptions

val module = diModule {
    viewModel<EmailDocumentViewModel> {
        EmailDocumentViewModel(
            get<DocumentApiService>(),
            get<EmailCopyRepository>(),
            get()
        )
    }.onOptions(null)
}
