// Replacement for the FyRSAUtils RSA helper, which can't be had here. Keys are Base64 text
// (X.509 public, PKCS#8 private); RSA with PKCS#1 padding, in blocks; ciphertext as Base64 text.
package com.fuiou.courier

import java.io.ByteArrayOutputStream
import java.security.Key
import java.security.KeyFactory
import java.security.interfaces.RSAKey
import java.security.spec.PKCS8EncodedKeySpec
import java.security.spec.X509EncodedKeySpec
import java.util.Base64
import javax.crypto.Cipher

object FyRSAUtils {

    fun encryptByRsaPub(data: String?, publicKey: String?): String {
        val key = KeyFactory.getInstance("RSA").generatePublic(X509EncodedKeySpec(Base64.getDecoder().decode(publicKey)))
        val bytes = run(Cipher.ENCRYPT_MODE, key, data!!.toByteArray(), -11)
        return Base64.getEncoder().encodeToString(bytes)
    }

    fun decryptByRsaPri(data: String?, privateKey: String?): String {
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(Base64.getDecoder().decode(privateKey)))
        return String(run(Cipher.DECRYPT_MODE, key, Base64.getDecoder().decode(data), 0))
    }

    /** Runs the cipher block by block; a block is the key size in bytes plus [blockOffset]. */
    private fun run(mode: Int, key: Key, input: ByteArray, blockOffset: Int): ByteArray {
        val block = ((key as RSAKey).modulus.bitLength() + 7) / 8 + blockOffset
        val cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding")
        cipher.init(mode, key)
        val out = ByteArrayOutputStream()
        for (start in input.indices step block) {
            out.write(cipher.doFinal(input, start, minOf(block, input.size - start)))
        }
        return out.toByteArray()
    }
}
