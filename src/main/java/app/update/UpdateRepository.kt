/*
 * Fetches the minimum, recommended and excluded version codes through the retry wrapper and pairs
 * them with the stored current version code. The first successful result is kept in memory for
 * later calls.
 */
package app.update

import app.network.api.PlatformVersionApi
import app.errors3.ErrorMapper
import app.errors3.RetryWrapper
import app.settings2.AppPreferences

import io.reactivex.Single

internal class UpdateRepository(
    errorMapper: ErrorMapper,
    private val api: PlatformVersionApi,
    private val versionCache: AppPreferences,
) : RetryWrapper(errorMapper) {
    @Volatile
    private var cachedInfo: VersionInfo? = null
    private val lock = Any()

    fun getVersionInfo(): Single<VersionInfo> =
        cachedInfo?.let { Single.just(it) } ?: synchronized(lock) {
            cachedInfo?.let { Single.just(it) } ?: requestVersionInfo()
        }

    private fun requestVersionInfo(): Single<VersionInfo> =
        guardSingle(
            source = api.getAvailableVersions(),
        ).map {
            VersionInfo(
                it.data.minVersionCode,
                it.data.recommendedVersionCode,
                it.data.excludedVersionCode,
                versionCache.count,
            )
        }.doOnSuccess {
            cachedInfo = it
        }
}
