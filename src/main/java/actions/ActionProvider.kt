/*
 * Contract for a suspending lookup of the actions offered for a folder.
 */
package actions

interface ActionProvider {
    suspend fun provideActions(folderId: String, folderType: FolderType): List<ActionItem>
}
