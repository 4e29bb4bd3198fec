package domain

import resources.ResourceProvider
import sync.SyncApi

/**
 * Folder sync over the sync API and storage.
 */
class SyncService(
    private val resources: ResourceProvider,
    private val api: SyncApi,
    private val storage: SyncStorage,
    private val folders: FoldersDirectory
)
