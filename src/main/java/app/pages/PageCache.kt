/*
 * Keeps a window of page records around the requested index and starts background rendering for
 * pages without a bitmap. getPage rebuilds the window through prefetchPages, then returns the
 * matching entry; first throws when none matches. Render results return through updatePage.
 */
package app.pages

import android.util.Log
import app.data.RenderQuality
import app.data.RenderStatus
import app.data.RenderedPageData
import io.reactivex.Observable
import java.util.LinkedList
import app.util2.subscribeWithLogError

internal class PageCache(private val pageSource: PageSource) {

	private var cachedPages: LinkedList<RenderedPageData> = LinkedList()

	fun clear() {
		cachedPages.clear()
	}

	fun getPage(pageIndex: Int): Observable<RenderedPageData> {
		return Observable.fromCallable { prefetchPages(pageIndex) }
			.map { cachedPages.first { pageIndex == it.pageInfo.pageIndex } }
	}

	private fun prefetchPages(index: Int) {
		val pagesCache = LinkedList<RenderedPageData>()
		val pageInfos = pageSource.pageInfos

		// prefetch into cache
		if (pageInfos.size > 7) {
			// For index 1, next pages run 2..6 because small indexes extend to 6; previous pages
			// add 1 and 0, giving 0..6.
			prependNextPages(index, pagesCache)
			// Runs after the next pages, so adding at the front in descending order leaves the
			// list ascending.
			prependPrevPages(index, pagesCache)
		} else {
			pageInfos.forEachIndexed { index, _ -> pagesCache.add(getOrCreatePage(index)) }
		}

		// prefetch rendering
		if (pagesCache.isNotEmpty()) {
			// Records already in the window are reused, so pages that have been rendered keep
			// their results when the window shifts.
			cachedPages = pagesCache
			// Each selected page is marked Busy before loading, so a later prefetch does not pick
			// it again.
			Observable.fromIterable(pagesCache)
				.filter { it.bitmap == null && it.status == RenderStatus.Done }
				.doOnNext { updatePage(it.copy(status = RenderStatus.Busy)) }
				.map { it.pageInfo.pageIndex }
				.doOnNext { Log.d(TAG, "start rendering $it") }
				.flatMap { pageNumber -> pageSource.loadPage(pageNumber, RenderQuality.Normal) }
				.doOnNext { updatePage(it) }
				.subscribeWithLogError()
		}
		cachedPages.forEach { Log.d(TAG, "cache ${it.pageInfo.pageIndex}") }
	}

	private fun prependPrevPages(index: Int, pagesCache: LinkedList<RenderedPageData>) {
		index.downTo(if (index - PREFETCH_RADIUS > 0) index - PREFETCH_RADIUS else 0)
			.forEach {
				pagesCache.addFirst(getOrCreatePage(it))
			}
	}

	private fun prependNextPages(index: Int, pagesCache: LinkedList<RenderedPageData>) {
		val pagesAmount = pageSource.pageInfos
			.lastIndex
		(index + 1).rangeTo(
			if (index < 6 - PREFETCH_RADIUS) 6
			else
				if (index + PREFETCH_RADIUS < pagesAmount) index + PREFETCH_RADIUS
				else pagesAmount
		).forEach { pagesCache.addLast(getOrCreatePage(it)) }
	}

	/**
	 * Reuses the cached record for that index, or builds a new Done record at Normal quality.
	 */
	private fun getOrCreatePage(it: Int) = pageSource.pageInfos.let { pageInfos ->
		cachedPages
			.firstOrNull { page -> page.pageInfo.pageIndex == it }
			?: RenderedPageData(pageInfos[it], RenderQuality.Normal, status = RenderStatus.Done)
	}

	fun updatePage(pageResult: RenderedPageData) {
		Log.d(TAG, "find in cache ${pageResult.pageInfo.pageIndex}")
		val index = cachedPages
			.indexOfFirst {
				it.pageInfo.pageIndex == pageResult.pageInfo.pageIndex
			}
		// Results for pages that have left the window are dropped.
		if (index != -1) {
			cachedPages[index] = pageResult
		}
	}

	companion object {
		private val TAG: String = PageCache::class.java.simpleName
		private const val PREFETCH_RADIUS = 3
	}
}
