package signing

import app.network.api.ApiService
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.signature.SignatureV2Response
import com.meltadex.screen_multisign.NoCurrentlyDefaultSignFoundException
import data.sign.MultiSignModel
import app.document.state.SignRepository as DocumentSignRepository
import io.reactivex.Observable
import app.document.state.LoadRequest.LocalLoad
import app.document.state.ModelSource.DefaultModelState
import app.document.state.ModelSource.LocalModelState
import app.document.state.SelectionAction.ByIdSelection

class SignRepository(
    private val documentApi: DocumentSignRepository,
    private val signatureApi: ApiService,
) {

    /**
     * Two counts are produced: the server total from the first page's pagination meta, falling
     * back to 0 when pagination is absent, and the size of the locally stored signature list. They
     * are merged into one stream.
     */
    fun getSignatureCount(sign: Sign): Observable<Int> {
        val signatureCountFlow: Observable<SignatureV2Response> =
            signatureApi.getSignatureImage(1, sign)
        val countFromMeta: Observable<Int> = signatureCountFlow.map { response ->
            response.meta.pagination?.total ?: 0
        }
        val countFromLocal: Observable<Int> = countSignatures(sign)
        return countFromMeta.mergeWith(countFromLocal)
    }

    /**
     * Marks the fetched signature as default, then clears the flag on the previously default one.
     * If no current default exists, the new default is saved alone and other errors propagate.
     */
    fun setDefaultSignById(id: String): Observable<Unit> {
        return documentApi.fetchSign(ByIdSelection(id)).flatMap { default ->
            val sign = default.copy(isDefault = true)
            // The old default is looked up before saving the new one; when it is the signature
            // being promoted, its flag is left set.
            updateDefault(default.sign)
                .flatMap { oldDefault ->
                    documentApi.saveSign(DefaultModelState(sign))
                        .flatMap {
                            if (oldDefault.id == id) Observable.just(Unit)
                            else updateDefaultById(oldDefault.id)
                        }
                }
                .onErrorResumeNext { error: Throwable ->
                    if (error is NoCurrentlyDefaultSignFoundException)
                        documentApi.saveSign(DefaultModelState(sign))
                    else Observable.error(error)
                }
        }
    }

    /**
     * Counts signatures from the local load starting at 0.
     */
    private fun countSignatures(sign: Sign): Observable<Int> {
        return documentApi.fetchSigns(LocalLoad(sign, 0, false)).map { it.size }
    }

    private fun updateDefault(sign: Sign): Observable<MultiSignModel> {
        // Fails with NoCurrentlyDefaultSignFoundException when no loaded signature has isDefault
        // set; setDefaultSignById relies on this type to tell the case apart.
        return documentApi.fetchSigns(LocalLoad(sign, 0, false)).map { signs ->
            signs.find { model -> model.isDefault } ?: throw NoCurrentlyDefaultSignFoundException()
        }
    }

    private fun updateDefaultById(id: String): Observable<Unit> {
        return documentApi.fetchSign(ByIdSelection(id))
            .map { it.copy(isDefault = false) }
            .flatMap { documentApi.saveSign(LocalModelState(it)) }
    }
}
