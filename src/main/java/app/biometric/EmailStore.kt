/*
 * Declares the storage for the biometric email and for the ciphertext saved under each key.
 */
package app.biometric

interface EmailStore {
    fun containsKey(key: String): Boolean
    fun getEmail(): String
    fun getValue(): String
    fun migrate(key: String)
    fun saveEmail(email: String)
    fun saveValue(key: String, value: String)
}
