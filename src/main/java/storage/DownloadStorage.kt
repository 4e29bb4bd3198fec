package storage

typealias DownloadStorage = app.documents4.DocumentStorage
