package data

typealias DbDataManager = app.sync.DocumentSyncManager
