/*
 * Declares rename operations for document groups, documents and folders, each taking the new and
 * old names and returning an RxJava Completable for the work.
 */
package rename

interface FeatureRename {
    /**
     * Each call returns a Completable describing the rename work.
     */
    fun renameDocumentGroup(
        docId: String,
        newName: String,
        oldName: String
    ): io.reactivex.Completable

    fun renameDocument(
        newName: String,
        oldName: String,
        documentId: String
    ): io.reactivex.Completable

    fun renameFolder(
        folderId: String,
        parentFolderId: String,
        newName: String,
        oldName: String
    ): io.reactivex.Completable

}
