/*
 * Manages an AES key in the Android keystore that requires user authentication, and wraps a cipher
 * for it in a BiometricPrompt.CryptoObject. createKey generates the key under a fixed alias, and
 * hasKey checks that alias. createCryptoObject loads the key and inits an AES/CBC/PKCS7 encrypt
 * cipher, returning null when the key is missing or no longer usable. One instance is shared
 * through getOrCreate.
 */
package com.garlevio.android.voicestorm.biometric

import android.app.KeyguardManager
import android.content.Context
import android.os.Build
import android.security.keystore.KeyGenParameterSpec
import android.security.keystore.KeyPermanentlyInvalidatedException
import android.security.keystore.KeyProperties
import android.util.Log
import androidx.biometric.BiometricManager
import androidx.biometric.BiometricPrompt
import java.io.IOException
import java.security.InvalidAlgorithmParameterException
import java.security.InvalidKeyException
import java.security.KeyStore
import java.security.KeyStoreException
import java.security.NoSuchAlgorithmException
import java.security.NoSuchProviderException
import java.security.UnrecoverableKeyException
import java.security.cert.CertificateException
import javax.crypto.Cipher
import javax.crypto.KeyGenerator
import javax.crypto.NoSuchPaddingException
import javax.crypto.SecretKey

class BiometricHelper(private val context: Context) {

    companion object {
        private var mInstance: BiometricHelper? = null

        /**
         * The instance is created on the first call from the application context. Later callers
         * get that same instance whatever context they pass, and no activity is held.
         */
        fun getOrCreate(context: Context): BiometricHelper {
            if (mInstance == null) {
                mInstance = BiometricHelper(context.applicationContext)
            }
            return mInstance!!
        }
    }

    /**
     * createKey, hasKey and createCryptoObject all use this alias, so they refer to the same
     * keystore entry.
     */
    private val keyName = "voicestorm_biometric_key"
    private val keyguardManager =
            context.getSystemService(KeyguardManager::class.java)

    private val biometricManager: BiometricManager = BiometricManager.from(context)
    private val keyStore =
            try {
                // A missing AndroidKeyStore provider is rethrown unchecked, so constructing the
                // helper fails outright.
                KeyStore.getInstance("AndroidKeyStore")
            } catch (e: KeyStoreException) {
                throw RuntimeException("Failed to get an instance of KeyStore", e)
            }

    private val isBiometricAvailable: Boolean
        get() = biometricManager.canAuthenticate() == BiometricManager.BIOMETRIC_SUCCESS

    val hasKey: Boolean
        get() = keyExists(keyName)

    val canUseBiometrics: Boolean
        get() = keyguardManager != null && keyguardManager.isDeviceSecure && isBiometricAvailable

    private fun keyExists(alias: String?): Boolean {
        try {
            // The AndroidKeyStore must be loaded with a null parameter before aliases can be
            // queried.
            keyStore.load(null)
            return keyStore.containsAlias(alias)
        } catch (e: KeyStoreException) {
            Log.e("BiometricHelper",
                "java.security.KeyStoreException", e)
        } catch (e: NoSuchAlgorithmException) {
            Log.e("BiometricHelper",
                    "java.security.KeyStoreException", e)
        } catch (e: CertificateException) {
            Log.e("BiometricHelper",
                "java.security.KeyStoreException", e)
        } catch (e: IOException) {
            Log.e("BiometricHelper",
                "java.security.KeyStoreException", e)
        }

        // Reached only after one of the caught exceptions, which are logged and reported as no
        // key.
        return false
    }

    fun createCryptoObject(): BiometricPrompt.CryptoObject? {
        return try {
            keyStore.load(null)
            // A missing alias makes getKey return null; null is returned then, so the caller
            // treats the key as unusable.
            val key = keyStore.getKey(keyName, null) as? SecretKey ?: return null
            // The transformation must match the block mode and padding set in createKey. Otherwise
            // init rejects the key with InvalidKeyException, which is rethrown as a
            // RuntimeException.
            val cipher = Cipher.getInstance(KeyProperties.KEY_ALGORITHM_AES + "/"
                    + KeyProperties.BLOCK_MODE_CBC + "/"
                    + KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // Because the key requires user authentication, this cipher can encrypt only after the
            // prompt succeeds with it.
            cipher.init(Cipher.ENCRYPT_MODE, key)
            BiometricPrompt.CryptoObject(cipher)
        } catch (e: KeyPermanentlyInvalidatedException) {
            Log.e("BiometricHelper",
                    "createCryptoObject: KeyPermanentlyInvalidatedException or UnrecoverableKeyException", e)
            null
        } catch (e: UnrecoverableKeyException) {
            Log.e("BiometricHelper",
                    "createCryptoObject: KeyPermanentlyInvalidatedException or UnrecoverableKeyException", e)
            null
        } catch (e: KeyStoreException) {
            Log.e("BiometricHelper",
                    "createCryptoObject: KeyStoreException", e)
            null
        } catch (e: CertificateException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: IOException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: NoSuchPaddingException) {
            throw RuntimeException("Failed to init Cipher", e)
        } catch (e: InvalidKeyException) {
            throw RuntimeException("Failed to init Cipher", e)
        }
    }

    fun createKey() {
        try {
            keyStore.load(null)
            val keySpecBuilder = KeyGenParameterSpec.Builder(keyName,
                    KeyProperties.PURPOSE_ENCRYPT or KeyProperties.PURPOSE_DECRYPT)
                    .setBlockModes(KeyProperties.BLOCK_MODE_CBC)
                    .setEncryptionPaddings(KeyProperties.ENCRYPTION_PADDING_PKCS7)
            // Each use of the key needs a successful user authentication, which is what binds the
            // cipher to the biometric prompt.
            keySpecBuilder.setUserAuthenticationRequired(true)
            // Invalidate the keys if the user has registered a new biometric
            // credential, such as a new fingerprint. Can call this method only
            // on Android 7.0 (API level 24) or higher.
            if (Build.VERSION_CODES.N <= Build.VERSION.SDK_INT) {
                keySpecBuilder.setInvalidatedByBiometricEnrollment(true)
            }
            // keyStore.type is AndroidKeyStore, so that provider generates and holds the key under
            // keyName.
            val keyGenerator = KeyGenerator
                    .getInstance(KeyProperties.KEY_ALGORITHM_AES,
                            keyStore.type)
            keyGenerator.init(keySpecBuilder.build())
            keyGenerator.generateKey()
        } catch (e: NoSuchProviderException) {
            throw RuntimeException(e)
        } catch (e: NoSuchAlgorithmException) {
            throw RuntimeException(e)
        } catch (e: InvalidAlgorithmParameterException) {
            throw RuntimeException(e)
        } catch (e: CertificateException) {
            throw RuntimeException(e)
        } catch (e: IOException){
            throw RuntimeException(e)
        }
    }
}
