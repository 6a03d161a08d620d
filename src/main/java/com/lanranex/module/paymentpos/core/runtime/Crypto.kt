/*
 * Wraps JCA primitives as stateless byte-array functions; AES runs with NoPadding in the cipher
 * and this object adds and strips PKCS#7 padding itself, so encryptAes always pads and decryptAes
 * always unpads. Digest, Cipher and Mac instances are created on each call, so no state is shared
 * between calls.
 */
package com.lanranex.module.paymentpos.core.runtime

import java.security.InvalidKeyException
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException

import javax.crypto.BadPaddingException
import javax.crypto.Cipher
import javax.crypto.Mac
import javax.crypto.spec.IvParameterSpec
import javax.crypto.spec.SecretKeySpec

/**
 * Platform cryptography primitives used by the SDK.
 *
 * Provides MD5, SHA-256, AES-CBC, and HMAC-SHA-256 on raw byte arrays.
 */
internal object Crypto {
    fun md5(data: ByteArray): ByteArray =
        digest(data, "MD5")

    fun sha256(data: ByteArray): ByteArray =
        digest(data, "SHA-256")

    private fun digest(bytes: ByteArray, algorithm: String): ByteArray =
        MessageDigest.getInstance(algorithm).digest(bytes)

    /**
     * Block-aligned input still gains a full pad block, so 16 bytes of input encrypt to 32 bytes.
     */
    fun encryptAes(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray {
        val padded = padPkcs7(data, 16)
        return runAesCipher(padded, key, iv, Cipher.ENCRYPT_MODE)
    }

    /**
     * With NoPadding the ciphertext length must be a multiple of 16, and the padding check then
     * runs on the decrypted bytes.
     */
    fun decryptAes(data: ByteArray, key: ByteArray, iv: ByteArray): ByteArray =
        unpadPkcs7(runAesCipher(data, key, iv, Cipher.DECRYPT_MODE))

    private fun runAesCipher(
        data: ByteArray,
        key: ByteArray,
        iv: ByteArray,
        mode: Int
    ): ByteArray {
        val cipher = Cipher.getInstance("AES/CBC/NoPadding")
        val keySpec = SecretKeySpec(key, "AES")
        val ivSpec = IvParameterSpec(iv)
        cipher.init(mode, keySpec, ivSpec)
        return cipher.doFinal(data)
    }

    /** Appends PKCS#7-style padding up to a multiple of [blockSize]. */
    private fun padPkcs7(data: ByteArray, blockSize: Int): ByteArray {
        // Example: 5 bytes with block size 16 gives padLen 11, and 16 bytes gives 16, never 0, so
        // unpadding always finds a length byte.
        val padLen = blockSize - (data.size % blockSize)
        val result = ByteArray(data.size + padLen)
        data.copyInto(result)
        for (i in data.size until result.size) {
            result[i] = padLen.toByte()
        }
        return result
    }

    /** Strips the padding length given by the last byte. */
    private fun unpadPkcs7(data: ByteArray): ByteArray {
        if (data.isEmpty() || data.size % 16 != 0) {
            throw BadPaddingException("Invalid padding")
        }
        // Masking to 0..255 keeps a byte such as 0x80 from being read as negative.
        val padLen = data[data.size - 1].toInt() and 0xFF
        if (padLen < 1 || padLen > 16 || padLen > data.size) {
            throw BadPaddingException("Invalid padding")
        }
        // Mismatches are ORed together instead of returning early, so every pad byte is checked
        // before the single failure below.
        var diff = 0
        for (i in data.size - padLen until data.size) {
            diff = diff or ((data[i].toInt() and 0xFF) xor padLen)
        }
        if (diff != 0) {
            throw BadPaddingException("Invalid padding")
        }
        val result = ByteArray(data.size - padLen)
        data.copyInto(result, 0, 0, result.size)
        return result
    }

    @Throws(InvalidKeyException::class, NoSuchAlgorithmException::class)
    fun hmacSha256(data: ByteArray, key: ByteArray): ByteArray {
        val mac = Mac.getInstance("HmacSHA256")
        mac.init(SecretKeySpec(key, "HmacSHA256"))
        return mac.doFinal(data)
    }
}
