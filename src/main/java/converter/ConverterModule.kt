/*
 * Registers a single shared PdfConverter in a Koin module, built from the ApiService and
 * AnalyticsEvents already in the container.
 */
package converter

import analytics3.AnalyticsEvents
import app.network.api.MeltaDexApiService as ApiService
import org.koin.core.module.Module
import org.koin.dsl.module

fun getModule(): Module = converterModule

private val converterModule = module {
    single<PdfConverter> {
        PdfConverter(
            apiService = get<ApiService>(),
            analytics = get<AnalyticsEvents>()
        )
    }
}
