package app.field

import app.field.entity.FieldTemporaryEntity
import f90.b_2
import f90.s
import f90.z

interface DocumentApi {
    fun deleteDocuments(ids: List<String>): b_2
    fun fetchDocumentPages(documentId: String): z<List<FieldTemporaryEntity>>
    /**
     * Ids and positions are passed as parallel lists, matched by index.
     */
    fun reorderPages(ids: List<String>, positions: List<Int>): b_2
    fun renameDocument(documentId: String, newName: String): b_2

    fun saveAll(vararg fields: FieldTemporaryEntity): b_2
    fun checkExists(documentId: String): z<Boolean>
    fun checkAccess(documentId: String, userId: String): z<Boolean>

    /**
     * Unlike the other checks, lock state comes back as an s rather than a z.
     */
    fun isLocked(documentId: String): s<Boolean>
}
