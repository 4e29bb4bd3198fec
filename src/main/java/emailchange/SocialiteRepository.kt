/*
 * Supplies, as an Observable, whether the user registered via socialite.
 */
package emailchange

import io.reactivex.Observable

interface SocialiteRepository {
    fun isRegisteredViaSocialite(): Observable<Boolean>
}
