package air.com.ticket360.Helpers

import android.content.Context
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Base64

import androidx.biometric.BiometricManager

import org.json.JSONException
import org.json.JSONObject

import java.io.IOException
import java.security.GeneralSecurityException
import java.security.KeyStore

import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.SecretKey
import javax.crypto.spec.GCMParameterSpec

/**
 * Handles encryption and decryption
 */
interface CryptographyManager {

    interface CryptographyManagerEvent {
        fun onDecryptError(data: String)
    }

    var listener: CryptographyManagerEvent?

    fun getInitializedCipherForEncryption(keyName: String, context: Context): Cipher

    /**
     * initializationVector must be the one stored next to the ciphertext in CiphertextWrapper, or
     * decryption fails.
     */
    fun getInitializedCipherForDecryption(keyName: String, initializationVector: ByteArray, context: Context): Cipher

    /**
     * The Cipher created with [getInitializedCipherForEncryption] is used here
     */
    fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper

    /**
     * The Cipher created with [getInitializedCipherForDecryption] is used here
     */
    fun decryptData(ciphertext: ByteArray, cipher: Cipher): String

    fun persistCiphertextWrapperToSharedPrefs(ciphertextWrapper: CiphertextWrapper,
                                              context: Context,
                                              filename: String,
                                              mode: Int,
                                              prefKey: String)

    /**
     * Nullable result: callers must handle the case where no wrapper comes back for prefKey.
     */
    fun getCiphertextWrapperFromSharedPrefs(context: Context,
                                            filename: String,
                                            mode: Int,
                                            prefKey: String): CiphertextWrapper?

    fun getUserEmail(context: Context): String
    fun persistUserEmail(context: Context, value: String)

    fun reset(context: Context, keyName: String)

    /**
     * This default works only because implementations back listener with a settable property.
     */
    fun setCryptographyManagerListener(listener: CryptographyManagerEvent) {
        this.listener = listener
    }

    fun hasBiometricSupport(context: Context): Boolean

}

/**
 * The app's single implementation, used wherever a CryptographyManager is created.
 */
fun CryptographyManager(): CryptographyManager = CryptographyManagerImpl()

/**
 * AES/GCM with a 256-bit key kept in the Android Keystore. The key can only be used after a strong
 * biometric authentication, so each cipher it initialises must go through a BiometricPrompt
 * CryptoObject before it encrypts or decrypts. Enrolling a new biometric invalidates the key.
 *
 * Wrappers and the enrolled user's email live in the biometric preferences file, the one
 * BiometricBackupAgent backs up.
 */
private class CryptographyManagerImpl : CryptographyManager {

    companion object {
        private const val ANDROID_KEYSTORE = "AndroidKeyStore"
        private const val KEY_SIZE = 256
        private const val GCM_TAG_LENGTH = 128
        private const val TRANSFORMATION = KeyProperties.KEY_ALGORITHM_AES + "/" +
                KeyProperties.BLOCK_MODE_GCM + "/" + KeyProperties.ENCRYPTION_PADDING_NONE

        private const val BIOMETRIC_STORAGE = "com.ticket360.biometric.storage"
        private const val USER_EMAIL_KEY = "user_email"
    }

    override var listener: CryptographyManager.CryptographyManagerEvent? = null

    override fun getInitializedCipherForEncryption(keyName: String, context: Context): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        try {
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName))
        } catch (e: KeyPermanentlyInvalidatedException) {
            // A biometric enrolled since the key was made invalidates it. A new enrolment is
            // starting anyway, so the key is replaced.
            deleteKey(keyName)
            cipher.init(Cipher.ENCRYPT_MODE, getOrCreateSecretKey(keyName))
        }
        return cipher
    }

    override fun getInitializedCipherForDecryption(
        keyName: String,
        initializationVector: ByteArray,
        context: Context
    ): Cipher {
        val cipher = Cipher.getInstance(TRANSFORMATION)
        try {
            cipher.init(Cipher.DECRYPT_MODE, getOrCreateSecretKey(keyName), GCMParameterSpec(GCM_TAG_LENGTH, initializationVector))
        } catch (e: KeyPermanentlyInvalidatedException) {
            // The stored password can never be read again; the listener drops the enrolment.
            listener?.onDecryptError(e.message ?: "Chave biométrica invalidada")
            throw e
        }
        return cipher
    }

    override fun encryptData(plaintext: String, cipher: Cipher): CiphertextWrapper {
        val ciphertext = cipher.doFinal(plaintext.toByteArray(Charsets.UTF_8))
        return CiphertextWrapper(ciphertext, cipher.iv)
    }

    /**
     * A ciphertext that does not decrypt (a wrong IV, a changed key, tampered data) gives "" and
     * is reported to the listener.
     */
    override fun decryptData(ciphertext: ByteArray, cipher: Cipher): String {
        return try {
            String(cipher.doFinal(ciphertext), Charsets.UTF_8)
        } catch (e: GeneralSecurityException) {
            listener?.onDecryptError(e.message ?: e.javaClass.simpleName)
            ""
        } catch (e: IllegalStateException) {
            listener?.onDecryptError(e.message ?: e.javaClass.simpleName)
            ""
        }
    }

    override fun persistCiphertextWrapperToSharedPrefs(
        ciphertextWrapper: CiphertextWrapper,
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ) {
        val json = JSONObject()
            .put("ciphertext", Base64.encodeToString(ciphertextWrapper.ciphertext, Base64.NO_WRAP))
            .put("initializationVector", Base64.encodeToString(ciphertextWrapper.initializationVector, Base64.NO_WRAP))
            .toString()
        context.getSharedPreferences(filename, mode).edit().putString(prefKey, json).apply()
    }

    override fun getCiphertextWrapperFromSharedPrefs(
        context: Context,
        filename: String,
        mode: Int,
        prefKey: String
    ): CiphertextWrapper? {
        val json = context.getSharedPreferences(filename, mode).getString(prefKey, null) ?: return null
        return try {
            val stored = JSONObject(json)
            CiphertextWrapper(
                Base64.decode(stored.getString("ciphertext"), Base64.NO_WRAP),
                Base64.decode(stored.getString("initializationVector"), Base64.NO_WRAP)
            )
        } catch (e: JSONException) {
            null
        } catch (e: IllegalArgumentException) {
            null
        }
    }

    override fun getUserEmail(context: Context): String {
        return context.getSharedPreferences(BIOMETRIC_STORAGE, Context.MODE_PRIVATE)
            .getString(USER_EMAIL_KEY, null) ?: ""
    }

    override fun persistUserEmail(context: Context, value: String) {
        context.getSharedPreferences(BIOMETRIC_STORAGE, Context.MODE_PRIVATE)
            .edit().putString(USER_EMAIL_KEY, value).apply()
    }

    /**
     * Forgets the enrolment: the key, the stored password and the email, so getUserEmail reports
     * biometric login as off.
     */
    override fun reset(context: Context, keyName: String) {
        deleteKey(keyName)
        context.getSharedPreferences(BIOMETRIC_STORAGE, Context.MODE_PRIVATE).edit().clear().apply()
    }

    /**
     * True when the device has biometric hardware, enrolled or not; whether it can authenticate
     * now is asked separately through BiometricManager.
     */
    override fun hasBiometricSupport(context: Context): Boolean {
        return when (BiometricManager.from(context).canAuthenticate(BiometricManager.Authenticators.BIOMETRIC_STRONG)) {
            BiometricManager.BIOMETRIC_ERROR_NO_HARDWARE,
            BiometricManager.BIOMETRIC_ERROR_HW_UNAVAILABLE,
            BiometricManager.BIOMETRIC_ERROR_UNSUPPORTED -> false
            else -> true
        }
    }

    private fun getOrCreateSecretKey(keyName: String): SecretKey {
        val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
        keyStore.load(null)
        (keyStore.getKey(keyName, null) as SecretKey?)?.let { return it }

        val spec = KeyGenParameterSpec.Builder(
            keyName,
            KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT
        )
            .setBlockModes(KeyProperties.BLOCK_MODE_GCM)
            .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_NONE)
            .setKeySize(KEY_SIZE)
            .setUserAuthenticationRequired(true)
            .build()

        val keyGenerator = KeyGenerator.getInstance(KeyProperties.KEY_ALGORITHM_AES, ANDROID_KEYSTORE)
        keyGenerator.init(spec)
        return keyGenerator.generateKey()
    }

    private fun deleteKey(keyName: String) {
        try {
            val keyStore = KeyStore.getInstance(ANDROID_KEYSTORE)
            keyStore.load(null)
            keyStore.deleteEntry(keyName)
        } catch (e: GeneralSecurityException) {
            // No keystore or no such entry: there is nothing left to delete.
        } catch (e: IOException) {
            // The keystore could not be opened: there is nothing it could hold for us.
        }
    }
}
