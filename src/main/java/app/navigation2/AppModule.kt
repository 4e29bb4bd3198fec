/*
 * Declares a Koin module that registers the PDF printer and the print, share, email-a-copy and
 * download helpers as shared singletons, plus the document actions view model.
 */
package app.navigation2

import app.sharing.DocumentActionsViewModel
import velravel.EmailACopyDGDataProvider
import share.provider.ShareDataProvider
import org.koin.androidx.viewmodel.dsl.viewModel
import org.koin.dsl.module
import print.PdfPrinter
import print.share.PrintDataProvider

val appModule = module {
    single { PdfPrinter() }
    // Each get() is resolved from the Koin graph by parameter type when the instance is first
    // requested.
    single { PrintDataProvider(get(), get(), get()) }
    single { ShareDataProvider(get(), get(), get()) }
    single { EmailACopyDGDataProvider(get(), get(), get()) }
    single { app.document7.DocumentDownloadHandler(get(), get(), get(), get(), get()) }
    viewModel { DocumentActionsViewModel(get(), get(), get(), get()) }
}
