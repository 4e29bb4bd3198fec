/*
 * Koin module that registers the support view model, built from a resolved API client and user
 * info source.
 */
package support

import app.support.SupportViewModel
import app.support2.SupportApiClient
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.core.module.Module
import org.koin.dsl.module
import userinfo.UserInfoSource

val supportModule: Module = module {
    viewModel() {
        SupportViewModel(
            get<SupportApiClient>(),
            get<UserInfoSource>()
        )
    }
}
