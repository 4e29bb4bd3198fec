package download.scheduler

/**
 * Progress of loading one document or document group, keyed by its name.
 */
sealed class DownloadState(val name: String) {
    class Loading(name: String) : DownloadState(name)
    class Loaded(name: String) : DownloadState(name)
    class Failure(name: String) : DownloadState(name)
}
