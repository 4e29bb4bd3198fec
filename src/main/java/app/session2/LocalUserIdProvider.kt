/*
 * Contract, implemented by UserCacheImpl, that yields the stored user's local id.
 */
package app.session2

import io.reactivex.Single

internal interface LocalUserIdProvider {
    fun observeLocalUserId(): Single<LocalUserId>
}
