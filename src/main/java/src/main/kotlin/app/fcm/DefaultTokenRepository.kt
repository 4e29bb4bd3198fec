package app.fcm

import f90.b_2
import f90.z

class DefaultTokenRepository(private val source: FcmTokenSource) : TokenRepository {

    /**
     * Maps the entity to its token string; u(z.F("")) supplies an empty string when m yields none.
     */
    override val token: z<String>
        get() = source.token.m(FCMTokenEntity::token).u(z.F(""))

    /**
     * Wraps the string in an entity with the default id of zero before saving.
     */
    override fun saveToken(token: String): b_2 =
        source.saveToken(FCMTokenEntity(token = token))
}
