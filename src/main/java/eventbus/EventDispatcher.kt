package eventbus

typealias EventDispatcher = download.manager.DocumentDownloadManager
