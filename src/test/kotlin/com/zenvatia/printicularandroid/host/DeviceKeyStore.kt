/*
 * Registers a JCA provider named "AndroidKeyStore" whose KeyStore service (Store) and AES
 * KeyGenerator service (AesGenerator) share one in-memory PKCS12 store. Call install() first;
 * after that, a KeyGenerator initialised with a KeyGenParameterSpec stores each new key under the
 * spec's alias, and a KeyStore of type "AndroidKeyStore" reads it back by that alias. Callers'
 * passwords are ignored throughout.
 */
package com.zenvatia.printicularandroid.host

import android.security.keystore.KeyGenParameterSpec
import java.io.InputStream
import java.io.OutputStream
import java.security.Key
import java.security.KeyStore
import java.security.KeyStoreSpi
import java.security.Provider
import java.security.SecureRandom
import java.security.Security
import java.security.cert.Certificate
import java.security.spec.AlgorithmParameterSpec
import java.util.Date
import javax.crypto.KeyGenerator
import javax.crypto.KeyGeneratorSpi
import javax.crypto.SecretKey

/**
 * The device's "AndroidKeyStore" as the host offers it (the JVM has none): AES keys made by alias through
 * KeyGenParameterSpec and kept in memory, so androidx.security's EncryptedSharedPreferences works as on a phone.
 */
object DeviceKeyStore {
    /**
     * load(null, null) creates the store empty, and a KeyStore must be loaded before any get or
     * set. Entries last only as long as the JVM.
     */
    private val keys: KeyStore = KeyStore.getInstance("PKCS12").apply { load(null, null) }
    /**
     * Every entry is stored and read with this one empty password, so what a caller passes never
     * matters.
     */
    private val none = CharArray(0)

    fun install() {
        // The check is by name, so a second call, or any provider already using that name, adds
        // nothing.
        if (Security.getProvider("AndroidKeyStore") == null) Security.addProvider(Keys())
    }

    class Keys : Provider("AndroidKeyStore", "1.0", "host keystore") {
        init {
            // JCA creates these services from the class names given here when a caller asks for
            // them by type and algorithm.
            put("KeyStore.AndroidKeyStore", Store::class.java.name)
            put("KeyGenerator.AES", AesGenerator::class.java.name)
        }
    }

    class Store : KeyStoreSpi() {
        override fun engineGetKey(alias: String, password: CharArray?): Key? = keys.getKey(alias, none)
        override fun engineGetCertificateChain(alias: String?): Array<Certificate>? = null
        override fun engineGetCertificate(alias: String?): Certificate? = null
        /**
         * Gives the time of each call, not the time the entry was stored.
         */
        override fun engineGetCreationDate(alias: String?) = Date()
        override fun engineSetKeyEntry(alias: String, key: Key, password: CharArray?, chain: Array<out Certificate>?) =
            keys.setKeyEntry(alias, key, none, chain)
        override fun engineSetKeyEntry(alias: String?, key: ByteArray?, chain: Array<out Certificate>?) = throw UnsupportedOperationException()
        override fun engineSetCertificateEntry(alias: String?, cert: Certificate?) = throw UnsupportedOperationException()
        override fun engineDeleteEntry(alias: String) = keys.deleteEntry(alias)
        override fun engineAliases() = keys.aliases()
        override fun engineContainsAlias(alias: String) = keys.containsAlias(alias)
        override fun engineSize() = keys.size()
        override fun engineIsKeyEntry(alias: String) = keys.isKeyEntry(alias)
        override fun engineIsCertificateEntry(alias: String?) = false
        override fun engineGetCertificateAlias(cert: Certificate?): String? = null
        /**
         * Store and load do nothing, so KeyStore.load on this type keeps the shared entries
         * instead of clearing them.
         */
        override fun engineStore(stream: OutputStream?, password: CharArray?) {}
        override fun engineLoad(stream: InputStream?, password: CharArray?) {}
    }

    class AesGenerator : KeyGeneratorSpi() {
        private var spec: KeyGenParameterSpec? = null
        override fun engineInit(random: SecureRandom?) {}
        override fun engineInit(keysize: Int, random: SecureRandom?) {}
        override fun engineInit(params: AlgorithmParameterSpec?, random: SecureRandom?) {
            // Null or any other spec type makes this cast throw.
            spec = params as KeyGenParameterSpec
        }
        override fun engineGenerateKey(): SecretKey {
            // An unset size (-1 in KeyGenParameterSpec) or no spec at all gives a 256-bit key.
            val size = spec?.keySize?.takeIf { it > 0 } ?: 256
            // Naming SunJCE makes the JDK's own generator supply the key bytes, not this
            // provider's KeyGenerator.AES entry.
            val key = KeyGenerator.getInstance("AES", "SunJCE").apply { init(size) }.generateKey()
            // Only a spec gives an alias, so a key made after a plain init is returned but not
            // stored.
            spec?.let { keys.setKeyEntry(it.keystoreAlias, key, none, null) }
            return key
        }
    }
}
