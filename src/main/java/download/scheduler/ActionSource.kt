package download.scheduler

import download.manager.DownloadRequest

/**
 * Queue order: HIGH requests first, then smaller batches (a single document before a page).
 */
internal class ActionSource : Comparator<DownloadRequest> {
    override fun compare(a: DownloadRequest, b: DownloadRequest): Int =
        compareValuesBy(a, b, { it.origin.ordinal }, { it.priority })
}
