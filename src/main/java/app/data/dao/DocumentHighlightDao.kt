package app.data.dao

import document2.DocumentHighlightData
import io.reactivex.rxjava3.core.Single

interface DocumentHighlightDao {

    fun insertSigners(signers: List<DocumentHighlightData>)

    fun updateSigners(signers: List<DocumentHighlightData>)

    fun deleteSigners(ids: List<String>, documentId: String)

    /**
     * The Single emits one snapshot, so later changes to the signers are not pushed.
     */
    fun findSigners(documentId: String): Single<List<DocumentHighlightData>>

}
