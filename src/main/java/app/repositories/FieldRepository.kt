package app.repositories

import app.folders3.DocumentId
import io.reactivex.Single

/**
 * Looks up the document that a field reference points to.
 */
interface FieldRepository {
    fun fieldsOf(fieldId: String): Single<DocumentId>
}
