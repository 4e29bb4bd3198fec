package keyprovider

/**
 * Settings a key provider is created with; the providers in use need none.
 */
class KeyProviderConfig
