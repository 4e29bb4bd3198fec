/*
 * Supplies user identity from UserRepository: getUserId streams observeEmail, and getCurrentUser
 * takes the first loaded user as an id and primary email pair, which load also returns.
 */
package app.templates2

import app.documents.DocumentLoader
import app.documents.NamePair
import app.session2.UserRepository
import app.user.UserProvider
import io.reactivex.Observable
import kotlinx.coroutines.rx2.await

internal class UserProviderImpl(
    private val userRepository: UserRepository
) : UserProvider, DocumentLoader {

    override fun getUserId(): Observable<String> = userRepository.observeEmail()

    override suspend fun getCurrentUser(): NamePair {
        val user = userRepository.loadUserWithDefault().firstOrError().await()
        return NamePair(user.id, user.primaryEmail)
    }

    override suspend fun load(): NamePair = getCurrentUser()
}
