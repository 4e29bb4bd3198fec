package auth

/**
 * The name the service module gives to the token provider built over the token storage.
 */
internal typealias AuthTokenProvider = app.token.TokenProviderImpl
