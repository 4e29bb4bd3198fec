/*
 * Implements ActionProvider by forwarding each request unchanged to a FolderActionRouter.
 */
package actions

class DelegatingActionProvider(private val delegate: FolderActionRouter) : ActionProvider {

    override suspend fun provideActions(folderId: String, folderType: FolderType): List<ActionItem> {
        return delegate.provideActions(folderId, folderType)
    }
}
