package com.talnevio.logic

import java.io.ByteArrayOutputStream
import java.security.KeyFactory
import java.security.KeyPair
import java.security.KeyPairGenerator
import java.security.spec.PKCS8EncodedKeySpec
import java.security.interfaces.RSAPrivateKey
import javax.crypto.Cipher

/**
 * The socket's key exchange: the public key goes to the server in the URL, and the server's first
 * frame, encrypted with it block by block, is opened with the private key.
 */
object RsaManager {
    private const val TRANSFORMATION = "RSA/ECB/PKCS1Padding"

    fun generateKeyPair(keySize: Int): KeyPair =
        KeyPairGenerator.getInstance("RSA").apply { initialize(keySize) }.generateKeyPair()

    /** Decrypts each key-sized block of data with the PKCS#8 private key and joins the results. */
    fun decryptWithPrivateKeyBlock(data: ByteArray, privateKey: ByteArray?): ByteArray {
        val key = KeyFactory.getInstance("RSA").generatePrivate(PKCS8EncodedKeySpec(privateKey)) as RSAPrivateKey
        val blockSize = (key.modulus.bitLength() + 7) / 8
        val cipher = Cipher.getInstance(TRANSFORMATION)
        cipher.init(Cipher.DECRYPT_MODE, key)
        val out = ByteArrayOutputStream()
        var offset = 0
        while (offset < data.size) {
            val length = minOf(blockSize, data.size - offset)
            out.write(cipher.doFinal(data, offset, length))
            offset += length
        }
        return out.toByteArray()
    }
}
