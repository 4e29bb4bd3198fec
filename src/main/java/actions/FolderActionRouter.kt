/*
 * Routes an action-menu request to the provider for the folder's type. Because the when covers
 * every FolderType constant, adding a constant requires a new branch here.
 */
package actions

/**
 * Central dispatcher.
 * Chooses the proper provider based on [FolderType] and forwards the call.
 */
class FolderActionRouter(
    private val templateProvider: TemplateActionProvider,
    private val archiveProvider: ArchiveActionProvider,
    private val trashProvider: TrashActionProvider,
    private val documentProvider: DocumentFolderActionProvider
) {

    suspend fun provideActions(
        folderId: String,
        folderType: FolderType
    ): List<ActionItem> = when (folderType) {

        FolderType.DOCUMENTS ->
            documentProvider.provideForDG(folderId)

        FolderType.TEMPLATES ->
            templateProvider.provideDGActions(folderId)

        FolderType.ARCHIVE ->
            archiveProvider.provideDGActions(folderId)

        // trashActions takes no folder id, so folderId does not affect this result.
        FolderType.TRASH ->
            trashProvider.trashActions()
    }
}
