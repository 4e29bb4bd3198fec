package download

/**
 * How urgently a download was asked for: HIGH for a screen waiting on it, DEFAULT for prefetching
 * a listed page. The queue serves HIGH requests first.
 */
enum class DownloadPriority { HIGH, DEFAULT }
