package signing

import api.ApiService
import com.meltadex.network.responses.document.Sign
import com.meltadex.network.responses.signature.SignatureV2Response
import com.meltadex.screen_multisign.NoCurrentlyDefaultSignFoundException
import data.sign.MultiSignModel
import state.DocumentSignRepository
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
     * are combined by m0.
     */
    fun getSignatureCount(sign: Sign): f90.s<Int> {
        val signatureCountFlow: f90.s<SignatureV2Response> =
            signatureApi.getSignatureImage(1, sign)
        val countFromMeta: f90.s<Int> = signatureCountFlow.h0 { response ->
            response.meta.pagination?.total ?: 0
        }
        val countFromLocal: f90.s<Int> = countSignatures(sign)
        return countFromMeta.m0(countFromLocal)
    }

    /**
     * Marks the fetched signature as default, then clears the flag on the previously default one.
     * If no current default exists, the new default is saved alone and other errors propagate.
     */
    fun setDefaultSignById(id: String): f90.s<Unit> {
        return documentApi.fetchSign(ByIdSelection(id)).M { default ->
            val sign = default.copy(isDefault = true)
            // The old default is looked up before saving the new one, so the lookup cannot return
            // the signature being promoted.
            updateDefault(default.sign)
                .M { oldDefault ->
                    documentApi.saveSign(DefaultModelState(sign))
                        .M { updateDefaultById(oldDefault.id) }
                }
                .n0 { error ->
                    if (error is NoCurrentlyDefaultSignFoundException)
                        documentApi.saveSign(DefaultModelState(sign))
                    else f90.s.H(error)
                }
        }
    }

    /**
     * Counts signatures from the local load starting at 0.
     */
    private fun countSignatures(sign: Sign): f90.s<Int> {
        return documentApi.fetchSigns(LocalLoad(sign, 0, false)).h0 { it.size }
    }

    private fun updateDefault(sign: Sign): f90.s<MultiSignModel> {
        // Fails with NoCurrentlyDefaultSignFoundException when no loaded signature has isDefault
        // set; setDefaultSignById relies on this type to tell the case apart.
        return documentApi.fetchSigns(LocalLoad(sign, 0, false)).h0 { signs ->
            signs.find { model -> model.isDefault } ?: throw NoCurrentlyDefaultSignFoundException()
        }
    }

    private fun updateDefaultById(id: String): f90.s<Unit> {
        return documentApi.fetchSign(ByIdSelection(id))
            .h0 { it.copy(isDefault = false) }
            .M { documentApi.saveSign(LocalModelState(it)) }
    }
}
