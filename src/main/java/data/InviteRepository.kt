package data

typealias InviteRepository = app.sync.SyncRepository
