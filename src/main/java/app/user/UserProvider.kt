package app.user

import app.documents.NamePair
import io.reactivex.Observable

/**
 * Gives the signed-in user's id and the id/email pair of the current user.
 */
interface UserProvider {
    fun getUserId(): Observable<String>

    suspend fun getCurrentUser(): NamePair
}
