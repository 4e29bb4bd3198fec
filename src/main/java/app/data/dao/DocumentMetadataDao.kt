package app.data.dao

import com.meltadex.app.data.entity.DocumentMetadataLocal
import io.reactivex.Single

interface DocumentMetadataDao {

    fun insert(metadata: DocumentMetadataLocal)

    /**
     * The newest entry of the given type, as a list of at most one.
     */
    fun getLatest(
        userId: String,
        documentId: String,
        type: String,
        isDraft: Boolean
    ): Single<List<DocumentMetadataLocal>>

    /**
     * This returns a plain Int rather than a Single, so it blocks the calling thread until the
     * rows are deleted; the value is the number of rows removed.
     */
    fun deleteDrafts(
        userId: String,
        documentId: String,
        isDraft: Boolean
    ): Int

}
