/*
 * Prepares print or share data for documents by id and posts the result to printResult or
 * shareResult. Each stream goes through BaseViewModel's subscribeObservable with a loading
 * message. Print asks the print provider about one id. Share loads each id's name and turns it
 * into documents for the share provider.
 */
package com.meltadex.feature_print_share.transparent_activity

import androidx.lifecycle.MutableLiveData
import com.meltadex.app_core.mvvm.BaseViewModel
import documentname.DocumentNameProvider
import extensions.toObservableList
import print.PrintData
import print.PrintDataProvider
import veltarex.PrintShareStrings
import share.ShareData
import share.ShareDataProvider
import share.ShareDocument

class TransparentActionsViewModel(
    private val printDataProvider: PrintDataProvider,
    private val shareDataProvider: ShareDataProvider,
    private val documentNameProvider: DocumentNameProvider
) : BaseViewModel() {

    val shareResult = MutableLiveData<ShareData>()
    val printResult = MutableLiveData<PrintData>()

    fun print(id: String) {
        printDataProvider
            .preparePrintData(id)
            .subscribeObservable(
                onSuccess = {
                    printResult.o(it)
                },
                loadingMessage = PrintShareStrings.loadingMessage,
            )
    }

    /**
     * Per id, the lambda given to b0 builds ShareDocument(name, id) from the loaded name. The
     * lambda given to J passes the resulting documents to prepareShareData.
     */
    fun share(ids: List<String>) {
        ids.toObservableList { id ->
            documentNameProvider
                .loadName(id)
                .b0 { name -> ShareDocument(name, id) }
        }
            .J { documents -> shareDataProvider.prepareShareData(documents) }
            .subscribeObservable(
                onSuccess = {
                    shareResult.o(it)
                },
                loadingMessage = PrintShareStrings.loadingMessage,
            )
    }
}
