package com.dalbenix.sott.utils

import android.util.Base64
import com.dalbenix.sott.utils.constants.AppConstants
import javax.crypto.Cipher
import javax.crypto.spec.SecretKeySpec

/** Encrypts preference strings with AES (ECB, PKCS5), the key's bytes fitted to 16. */
class CryptUtil private constructor() {

    private fun cipher(mode: Int, key: String): Cipher {
        val spec = SecretKeySpec(key.toByteArray(Charsets.UTF_8).copyOf(16), AppConstants.ALGORITHM)
        return Cipher.getInstance(AppConstants.ENCODING_METHOD).apply { init(mode, spec) }
    }

    fun encrypt(value: String, key: String): String =
        Base64.encodeToString(cipher(Cipher.ENCRYPT_MODE, key).doFinal(value.toByteArray(Charsets.UTF_8)), Base64.NO_WRAP)

    /** The plain text, or null when [value] is empty or not something [encrypt] wrote. */
    fun decrypt(value: String?, key: String): String? {
        if (value.isNullOrEmpty()) return null
        return try {
            String(cipher(Cipher.DECRYPT_MODE, key).doFinal(Base64.decode(value, Base64.NO_WRAP)), Charsets.UTF_8)
        } catch (e: Exception) {
            null
        }
    }

    companion object {
        private val instance = CryptUtil()

        @JvmStatic
        fun getInstance(): CryptUtil = instance
    }
}
