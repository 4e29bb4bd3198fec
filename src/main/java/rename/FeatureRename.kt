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

    fun renameFolder(
        newName: String,
        oldName: String,
        folderId: String
    ): io.reactivex.Completable

    fun renameDocument(
        docId: String,
        newName: String,
        oldName: String,
        folderId: String
    ): io.reactivex.Completable

}
