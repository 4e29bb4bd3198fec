/*
 * Supplies KeyProviderBase with one constant key string kept in the companion object.
 */
package app.keys

import keyprovider.KeyProviderBase
import keyprovider.KeyProviderConfig

class DefaultKeyProvider(config: KeyProviderConfig) : KeyProviderBase(config) {

    override fun getKey(): String {
        return key
    }

    companion object {
        private val key = "KEY_PLACEHOLDER"
    }
}
