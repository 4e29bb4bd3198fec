package app.templates2

import app.documents.DocumentLoader
import app.documents.NamePair
import app.session2.UserRepository
import app.user.UserProvider
import jb0.a

internal class UserProviderImpl(
    private val userRepository: UserRepository
) : UserProvider, DocumentLoader {

    /**
     * The email stream is returned as the user ID, unchanged.
     */
    override fun getUserId(): f90.s<String> = userRepository.observeEmail()

    override suspend fun getCurrentUser(): NamePair {
        // Only id and primaryEmail are kept, in that order.
        val user = userRepository.loadUserWithDefault().L().a()
        return NamePair(user.id, user.primaryEmail)
    }
}
