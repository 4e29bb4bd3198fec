/*
 * Unlocks a secret saved for the stored email through a biometric prompt, and saves such secrets,
 * by joining an EmailStore that holds the email and ciphertext with a KeystoreCipher that holds an
 * RSA key pair. storeEncryptedValue encrypts with the public key and saves the result.
 * authenticate shows a prompt whose success returns a decrypt-mode cipher that opens the saved
 * ciphertext. The public checks go through canAuthenticate first, so missing or unenrolled
 * biometrics become error callbacks or false results.
 */
package app.biometric

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NONE_ENROLLED
import androidx.biometric.BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE
import androidx.biometric.BiometricManager.BIOMETRIC_SUCCESS
import androidx.biometric.BiometricPrompt
import androidx.core.content.ContextCompat
import app.logging.Log2
import app.media.PromptStrings

class BiometricAuth(
    private val emailStore: EmailStore,
    private val cipherHelper: KeystoreCipher,
    private val context: Context
) {
    private val executor = ContextCompat.getMainExecutor(context)
    private val biometricManager = BiometricManager.from(context)

    private fun readStoredValue(): String = emailStore.getValue()

    fun authenticate(
        activity: AppCompatActivity,
        onSuccess: (String, String) -> Unit,
        onError: (String) -> Unit
    ) {
        // The email is read once, before the prompt, and every callback gets this same value even
        // if the store changes meanwhile.
        val storedEmail = getEmail()

        if (!canAuthenticate()) {
            onError(storedEmail)
            return
        }

        val biometricPrompt = BiometricPrompt(activity, executor,
            object : BiometricPrompt.AuthenticationCallback() {
                override fun onAuthenticationError(errorCode: Int,
                                                   errString: CharSequence) {
                    super.onAuthenticationError(errorCode, errString)
                    onError(storedEmail)
                }

                override fun onAuthenticationSucceeded(
                    result: BiometricPrompt.AuthenticationResult
                ) {
                    super.onAuthenticationSucceeded(result)

                    val keyStore = readStoredValue()
                    // The cipher comes from the authentication result because the key requires
                    // user authentication before the private key can decrypt. If the result has no
                    // crypto object, or decrypt returns null, neither onSuccess nor onError runs.
                    val unlockedPassword = result.cryptoObject?.cipher
                        ?.let { cyf -> cipherHelper.decrypt(keyStore, cyf) }

                    unlockedPassword?.let { onSuccess(storedEmail, it) }
                }

                override fun onAuthenticationFailed() {
                    super.onAuthenticationFailed()
                    onError(storedEmail)
                }
            })

        // Because device credentials are refused, the builder requires negative button text, and
        // only a biometric match can end in success.
        val promptInfo = BiometricPrompt.PromptInfo.Builder()
            .setTitle(activity.getString(PromptStrings.title))
            .setSubtitle(activity.getString(PromptStrings.subtitle))
            .setNegativeButtonText(activity.getString(PromptStrings.negativeButton))
            .setDeviceCredentialAllowed(false)
            .build()

        // If no crypto object can be built, the prompt is not shown and onError runs.
        cipherHelper.getCryptoObject()?.let {
            biometricPrompt
                .authenticate(promptInfo, it)
        } ?: onError(storedEmail)
    }

    fun canAuthenticate(): Boolean {
        // Only BIOMETRIC_SUCCESS gives true. The three listed failure codes are logged, and any
        // other status is false without a log.
        return when (biometricManager.canAuthenticate()) {
            BIOMETRIC_SUCCESS -> {
                Log2.d("MY_APP_TAG", "App can authenticate using biometrics.")
                true
            }
            BIOMETRIC_ERROR_NO_HARDWARE -> {
                Log2.d("MY_APP_TAG", "No biometric features available on this device.")
                false
            }
            BIOMETRIC_ERROR_HW_UNAVAILABLE -> {
                Log2.d("MY_APP_TAG", "Biometric features are currently unavailable.")
                false
            }
            BIOMETRIC_ERROR_NONE_ENROLLED -> {
                Log2.d("MY_APP_TAG", "The user hasn't associated " +
                        "any biometric credentials with their account.")
                false
            }
            else -> false
        }
    }

    fun containsValue(email: String): Boolean = emailStore.containsKey(email)

    fun clearStoredKey() {
        cipherHelper.deleteKey()
    }

    fun isEmailMatch(value: String): Boolean = isReady() && getEmail() == value

    /**
     * The checks run in order and stop at the first false one, so the store is not queried when
     * biometrics are unusable or the email is EMPTY_EMAIL.
     */
    fun isReady(): Boolean {
        val email = getEmail()
        return canAuthenticate() &&
                email != EMPTY_EMAIL && emailStore.containsKey(email)
    }

    fun getEmail(): String = emailStore.getEmail()
    
    fun saveEmail(email: String) {
        emailStore.saveEmail(email)
    }

    /**
     * Encryption uses the public key, so no prompt is needed here. When biometrics are unusable or
     * encrypt returns null, nothing is saved and the caller is not told.
     */
    fun storeEncryptedValue(key: String, value: String) {
        if (canAuthenticate()) {
            val encryptValue = cipherHelper.encrypt(value)
            if (encryptValue != null)
                emailStore.saveValue(key, encryptValue)
        }
    }
}
