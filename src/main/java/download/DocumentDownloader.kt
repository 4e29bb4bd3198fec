package download

typealias DocumentDownloader = app.download.DocumentDownloader
