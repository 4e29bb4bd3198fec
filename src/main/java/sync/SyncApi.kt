package sync

interface SyncApi
