package app.token

import da0.a_2
import f90.s
import f90.z

internal class TokenProviderImpl(
    private val tokenStorage: TokenStorage,
) : TokenProvider {

    override fun observeToken(): z<AccessTokenLocal> = tokenStorage.observeToken()

    /**
     * Clearing runs only when the returned value is subscribed to, not when logout is called.
     */
    override fun logout(): s<Unit> = s.Y { tokenStorage.clearToken() }
        .B0(a_2.c())

    override fun saveToken(token: AccessTokenLocal) = tokenStorage.saveToken(token)

    /**
     * Read from storage on each access, so a cleared token yields null at once.
     */
    override val accessToken: String? get() = tokenStorage.token?.accessToken

    override val refreshToken: String? get() = tokenStorage.token?.refreshToken

}
