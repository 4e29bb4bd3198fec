package userinfo

import io.reactivex.Observable

/**
 * Gives the user info for the support screen; each call starts a fresh load.
 */
fun interface UserInfoSource {
    fun getSupportData(): Observable<UserInfo>
}
