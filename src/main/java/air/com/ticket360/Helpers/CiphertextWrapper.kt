package air.com.ticket360.Helpers

/**
 * Helper class meant to hold the encrypted data ([ciphertext]) and the [initializationVector].
 * If the same [initializationVector] and the same cipher are used in the encryption and decryption
 * of the information, the above attributes are enough to recover the cleartext
 * of the information.
 */
data class CiphertextWrapper(val ciphertext: ByteArray, val initializationVector: ByteArray)
