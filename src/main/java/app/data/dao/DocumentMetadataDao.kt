package app.data.dao

import com.meltadex.app.data.entity.DocumentMetadataLocal
import io.reactivex.rxjava3.core.Single

interface DocumentMetadataDao {

    fun insertMetadata(metadata: DocumentMetadataLocal)

    fun findMetadata(
        documentId: String,
        userId: String,
        key: String,
        isActive: Boolean
    ): Single<List<DocumentMetadataLocal>>

    /**
     * This returns a plain Int rather than a Single, so it blocks the calling thread until the
     * count is ready.
     */
    fun countMetadata(
        documentId: String,
        userId: String,
        isActive: Boolean
    ): Int

}
