/*
 * Registers an in-memory security provider under the name "AndroidKeyStore" that offers two
 * engines: a KeyStore and an AES KeyGenerator. Both engines read and write the one map in the
 * companion object. A key made through KeyGenerator is stored under the alias from its
 * KeyGenParameterSpec, so KeyStore.getKey with that alias finds it later. install has to run
 * before a test uses the provider, because it empties the map and replaces any provider already
 * registered under that name.
 */
package air.com.ticket360.jobs

import android.security.keystore.KeyGenParameterSpec
import java.security.Key
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Collections
import java.util.Date
import java.util.Enumeration
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey
import javax.crypto.spec.SecretKeySpec

/**
 * Robolectric has no "AndroidKeyStore": this in-memory provider stands for it in the biometric tests (AES keys kept
 * by alias, made by KeyGenerator.getInstance("AES", "AndroidKeyStore") from a KeyGenParameterSpec).
 */
class FakeAndroidKeyStore : Provider("AndroidKeyStore", "1.0", "in-memory AndroidKeyStore for tests") {
    init {
        // The provider maps each service type and algorithm to a class name and builds that class
        // by reflection, so both nested classes need public no-argument constructors.
        put("KeyStore.AndroidKeyStore", Store::class.java.name)
        put("KeyGenerator.AES", AesKeys::class.java.name)
    }

    /**
     * Only key entries are kept. Certificate lookups answer null or false, and load and store do
     * nothing, though callers still have to call load before KeyStore lets them use it.
     */
    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys[alias]
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        override fun engineGetCreationDate(alias: String?): Date = Date()
        /**
         * The password and the chain are ignored, and saving under an alias that already exists
         * replaces the older key.
         */
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) { keys[alias] = key }
        /**
         * The form that takes encoded key bytes stores nothing.
         */
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) {}
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) {}
        override fun engineDeleteEntry(alias: String) { keys.remove(alias) }
        override fun engineAliases(): Enumeration<String> = Collections.enumeration(keys.keys)
        override fun engineContainsAlias(alias: String) = keys.containsKey(alias)
        override fun engineSize() = keys.size
        override fun engineIsKeyEntry(alias: String) = keys.containsKey(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        override fun engineStore(stream: java.io.OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: java.io.InputStream?, password: CharArray?) {}
    }

    class AesKeys : KeyGeneratorSpi() {
        /**
         * Only the init that takes a spec changes this. The other two inits leave whatever alias
         * an earlier init set.
         */
        private var alias = ""
        override fun engineInit(random: SecureRandom?) {}
        /**
         * The cast throws ClassCastException for any spec that is not a KeyGenParameterSpec.
         */
        override fun engineInit(params: AlgorithmParameterSpec, random: SecureRandom?) { alias = (params as KeyGenParameterSpec).keystoreAlias }
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        /**
         * 32 random bytes give a 256-bit AES key. It is written into the shared map so that
         * Store.engineGetKey returns the same object.
         */
        override fun engineGenerateKey(): SecretKey =
            SecretKeySpec(ByteArray(32).also { SecureRandom().nextBytes(it) }, "AES").also { keys[alias] = it }
    }

    companion object {
        /**
         * Shared by every Store and AesKeys instance, and it lives as long as the class does, so
         * it carries over between tests unless install clears it. It is a plain HashMap with no
         * locking.
         */
        val keys = HashMap<String, Key>()

        /** Installs a fresh one (one made by another test sandbox's class loader would not know this one's classes). */
        fun install() {
            // Drops keys left behind by an earlier test.
            keys.clear()
            // Security.addProvider does nothing when a provider with the same name is already
            // installed, so the old one is removed first and the new instance really takes its
            // place.
            Security.removeProvider("AndroidKeyStore")
            Security.addProvider(FakeAndroidKeyStore())
        }
    }
}
