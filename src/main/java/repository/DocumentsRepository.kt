package repository

typealias DocumentsRepository = app.folders3.DocumentRepository
