/*
 * Encrypts and decrypts short strings with OAEP padding, using an RSA key pair kept in the Android
 * keystore under one alias. Each entry point first runs prepare, which loads the keystore, creates
 * the cipher and generates the pair if the alias is missing. It then runs initCipherMode, which
 * binds the shared cipher field to the public key for encryption or to the private key for
 * decryption. For decryption, getCryptoObject hands the prepared cipher to a biometric prompt, and
 * decrypt later runs the cipher that the prompt returns.
 */
package app.biometric

import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64
import androidx.biometric.BiometricPrompt
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyFactory
import java.security.KeyPairGenerator
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.PrivateKey
import java.security.ProviderException
import java.security.PublicKey
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import java.security.spec.InvalidKeySpecException
import java.security.spec.MGF1ParameterSpec
import java.security.spec.X509EncodedKeySpec
import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.IllegalBlockSizeException
import javax.crypto.NoSuchPaddingException
import javax.crypto.spec.OAEPParameterSpec
import javax.crypto.spec.PSource

class KeystoreCipher(private val emailStore: EmailStore) {
    private var keyStore: KeyStore? = null
    private var cipher: Cipher? = null
    private var keyPairGenerator: KeyPairGenerator? = null

    /**
     * Generates the pair inside the keystore. The private key can be used only after the user
     * authenticates, and both keys allow SHA-256 or SHA-512 digests with OAEP. Returns false when
     * the generator rejects the spec or the keystore fails.
     */
    private fun createKey(): Boolean {
        try {
            initKeyPairGenerator()
            val builder = KeyGenParameterSpec.Builder(
                KEY_NAME,
                KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
            ). setDigests(
                KeyProperties.DIGEST_SHA256,
                KeyProperties.DIGEST_SHA512
            ). setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_RSA_OAEP). setUserAuthenticationRequired(true)
            // Passing true makes the key permanently invalid when new biometrics are enrolled.
            builder. setInvalidatedByBiometricEnrollment(true)
            keyPairGenerator?.initialize(builder.build())
            keyPairGenerator?.generateKeyPair()
            return true
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: ProviderException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * When keyStore is still null, before any prepare call, no entry is deleted, but the saved
     * email is still overwritten with the store's form of an empty string. After a deletion, the
     * next prepare generates a new pair.
     */
    fun deleteKey() {
        try {
            keyStore?.deleteEntry(KEY_NAME)
            emailStore.saveEmail("")
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
    }

    /**
     * Only obtains the transformation; the key and mode are bound later in initCipherMode.
     */
    private fun initCipher(): Boolean {
        try {
            cipher = Cipher.getInstance(
                KeyProperties.KEY_ALGORITHM_RSA
                        +"/"+KeyProperties.BLOCK_MODE_ECB+"/"
                        +"OAEPWithSHA-256AndMGF1Padding"
            )
            return true
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchPaddingException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Reloads the keystore, then binds the cipher to the public key for ENCRYPT_MODE or to the
     * private key for DECRYPT_MODE; any other mode returns false. A
     * KeyPermanentlyInvalidatedException, raised once new biometric enrollment invalidates the
     * key, deletes the key and returns false, so the next prepare builds a fresh pair.
     */
    private fun initCipherMode(exchangeMode: Int): Boolean {
        try {
            keyStore?.load(null)
            if (exchangeMode == Cipher.ENCRYPT_MODE)
                initPublicKeyCipher(this, exchangeMode)
            else if (exchangeMode == Cipher.DECRYPT_MODE)
                initPrivateKeyCipher(this, exchangeMode)
            else return false
            return true
        } catch (e: KeyPermanentlyInvalidatedException) {
            deleteKey()
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        } catch (e: CertificateException) {
            e.printStackTrace()
        } catch (e: UnrecoverableKeyException) {
            e.printStackTrace()
        } catch (e: IOException) {
            e.printStackTrace()
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: InvalidKeyException) {
            e.printStackTrace()
        } catch (e: InvalidKeySpecException) {
            e.printStackTrace()
        } catch (e: InvalidAlgorithmParameterException) {
            e.printStackTrace()
        }
        return false
    }

    private fun initKeyPairGenerator(): Boolean {
        try {
            keyPairGenerator = KeyPairGenerator.getInstance(KeyProperties.KEY_ALGORITHM_RSA, ANDROID_KEYSTORE)
            return true
        } catch (e: NoSuchAlgorithmException) {
            e.printStackTrace()
        } catch (e: NoSuchProviderException) {
            e.printStackTrace()
        }
        return false
    }

    /**
     * Only KeyStoreException is caught, and it is rethrown as a RuntimeException. Other exceptions
     * from load reach the caller, since neither encrypt nor getCryptoObject catches them.
     */
    private fun initKeyStore(): Boolean {
        try {
            keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore?.load(null)
            return true
        } catch (e: KeyStoreException) {
            throw RuntimeException("Failed to get an instance of KeyStore", e)
        }
    }

    /**
     * An existing alias is reused, and a new pair is generated only when the alias is absent, so a
     * stored ciphertext stays readable across calls.
     */
    private fun checkKeyExists(): Boolean {
        try {
            if (keyStore?.containsAlias(KEY_NAME) == true || createKey()) {
                return true
            }
        } catch (e: KeyStoreException) {
            e.printStackTrace()
        }
        return false
    }

    private fun prepare(): Boolean {
        return initKeyStore() && initCipher() && checkKeyExists()
    }

    /**
     * The plain text is UTF-8 encoded, and the ciphertext is returned as single-line Base64. Null
     * comes back when preparation fails or doFinal throws.
     */
    fun encrypt(data: String): String? {
        var encrypted: String? = null
        try {
            return if (prepare() && initCipherMode(Cipher.ENCRYPT_MODE)) {
                val bytes = cipher?.doFinal(data.toByteArray())
                encrypted = Base64.encodeToString(bytes, Base64.NO_WRAP)
                encrypted
            } else {
                null
            }
        } catch (e: IllegalBlockSizeException) {
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }
        return encrypted
    }

    /**
     * Uses the cipher passed in, which getCryptoObject prepared and the prompt unlocked, rather
     * than the field. An IllegalBlockSizeException also deletes the key and clears the email,
     * while a BadPaddingException only yields null.
     */
    fun decrypt(encrypted: String, cipher: Cipher): String? {
        try {
            val bytes = cipher.doFinal(Base64.decode(encrypted, Base64.NO_WRAP))
            return String(bytes)
        } catch (e: IllegalBlockSizeException) {
            deleteKey()
            e.printStackTrace()
        } catch (e: BadPaddingException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * The returned object wraps the same cipher as the field. Null means the keystore, key or
     * cipher could not be prepared.
     */
    fun getCryptoObject(): BiometricPrompt.CryptoObject? {
        if (prepare() && initCipherMode(Cipher.DECRYPT_MODE))
            cipher?.let { return BiometricPrompt.CryptoObject(it) }
        return null
    }

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_NAME = "sdfskhjgv"

        /**
         * Keystore keys take no password, hence the null.
         */
        private fun initPrivateKeyCipher(ks: KeystoreCipher, pm: Int) {
            ks.cipher?.init(
                pm,
                ks.keyStore?.getKey(KEY_NAME, null) as PrivateKey?
            )
        }

        /**
         * Rebuilds the public key from its X.509 encoding with a KeyFactory for the key's
         * algorithm, so encryption runs on an ordinary key object rather than the keystore's. The
         * OAEP spec sets SHA-256 as the main digest, MGF1 with SHA-1 and the default empty label.
         */
        private fun initPublicKeyCipher(ks: KeystoreCipher, pm: Int) {
            val publicKey = ks.keyStore?.getCertificate(KEY_NAME)
            val unrestricted: PublicKey = KeyFactory
                .getInstance(publicKey?.publicKey?.algorithm)
                .generatePublic(X509EncodedKeySpec(publicKey?.publicKey?.encoded))

            val spec = OAEPParameterSpec(
                "SHA-256",
                "MGF1", MGF1ParameterSpec.SHA1,
                PSource.PSpecified.DEFAULT
            )
            ks.cipher?.init(pm, unrestricted, spec)
        }
    }
}
