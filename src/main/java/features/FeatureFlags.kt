package features

import app.folders3.DocumentId
import com.meltadex.app.editor.DocumentMode
import io.reactivex.Completable

/**
 * Prepares the documents for the way the editor opens them, and clears them when their signers
 * are replaced.
 */
interface FeatureFlags {

    /**
     * Completes once the documents are ready for the given mode.
     */
    fun applyMode(mode: DocumentMode, documentIds: List<DocumentId>): Completable

    fun clearDocuments(documentIds: List<DocumentId>): Completable
}
