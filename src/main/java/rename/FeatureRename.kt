package rename

interface FeatureRename {
    /**
     * Each call returns an f90.b_2 describing the rename work.
     */
    fun renameDocumentGroup(
        docId: String,
        newName: String,
        oldName: String
    ): f90.b_2

    fun renameFolder(
        newName: String,
        oldName: String,
        folderId: String
    ): f90.b_2

    fun renameDocument(
        docId: String,
        newName: String,
        oldName: String,
        folderId: String
    ): f90.b_2

}
