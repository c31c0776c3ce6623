package air.com.ticket360.Helpers

import android.content.Context

import javax.crypto.Cipher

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
