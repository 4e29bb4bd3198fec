package app.fcm

import io.reactivex.Completable
import io.reactivex.Single

class DefaultTokenRepository(private val source: FcmTokenSource) : TokenRepository {

    /**
     * Maps the entity to its token string; an empty string is supplied when no entity is stored.
     */
    override val token: Single<String>
        get() = source.token.map(FCMTokenEntity::token).switchIfEmpty(Single.just(""))

    /**
     * Wraps the string in an entity with the default id of zero before saving.
     */
    override fun saveToken(token: String): Completable =
        source.saveToken(FCMTokenEntity(token = token))
}
