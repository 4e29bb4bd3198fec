package app.fieldmodel

import androidx.room.EmptyResultSetException
import com.meltadex.app.editor.edit.instrument_creation.DocumentNotFound
import com.meltadex.app.editor.edit.instrument_creation.SignatureRequestIdNotFound
import f90.s
import f90.z
import app.folders3.DocumentRepository
import app.session2.UserRepository

class DocumentSignatureRequestResolver(
    private val userRepository: UserRepository,
    private val repository: DocumentRepository,
) {

    /**
     * Missing document or missing signature request id both end as EditorResult.Empty instead of
     * an error; any other failure still propagates.
     */
    fun resolveSignatureRequestId(documentId: String): s<EditorResult> {

        // loads document
        val documentSingle = repository.findDocument(documentId)
            .N {
                // An empty Room result is mapped to DocumentNotFound so the final handler can tell
                // "no such document" apart from real errors.
                when (it) {
                    is EmptyResultSetException -> z.v(DocumentNotFound)
                    else -> z.v(it)
                }
            }

        val requestIdSource = documentSingle
            .B { document ->
                userRepository.loadUserWithDefault().h0<EditorResult> { user ->
                    document.raw.getSignatureRequestId(user.primaryEmail)?.let {
                        EditorResult.SignatureRequestId(it)
                    } ?: throw SignatureRequestIdNotFound
                }
            }

        return requestIdSource
            .n0 {
                when (it) {
                    is SignatureRequestIdNotFound,
                    is DocumentNotFound -> s.f0(EditorResult.Empty)
                    else -> s.H(it)
                }
            }
    }
}
