/*
 * Wraps the JCA DES cipher for byte arrays, with keys passed around as Base64 strings. generateKey
 * or generateKeyWithSeed produce such a string from a KeyGenerator. encrypt and decrypt each
 * decode that string, turn it into a SecretKey through toDesKey, and build a fresh Cipher for
 * every call, so no state is shared between calls. The cipher is requested by algorithm name
 * alone, so mode and padding are the provider's defaults for DES, and both ends must use providers
 * with the same defaults.
 */
package com.tencent.zebra.camera.crypto;

import android.os.Build;
import android.util.Base64;

import java.security.InvalidKeyException;
import java.security.Key;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.security.spec.InvalidKeySpecException;

import javax.crypto.BadPaddingException;
import javax.crypto.Cipher;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.KeyGenerator;
import javax.crypto.NoSuchPaddingException;
import javax.crypto.SecretKeyFactory;
import javax.crypto.spec.DESKeySpec;

public class DesCipher {
    public static final String ALGORITHM = "DES";// 定义 加密算法

    /**
     * Builds a DES SecretKey from raw bytes via DESKeySpec and SecretKeyFactory; DESKeySpec reads
     * the first 8 bytes and throws InvalidKeyException when fewer are given.
     */
    private static Key toDesKey(byte[] key) throws
            InvalidKeyException,NoSuchAlgorithmException,
            InvalidKeySpecException {

        DESKeySpec keySpec = new DESKeySpec(key);
        SecretKeyFactory keyFactory
                = SecretKeyFactory.getInstance(ALGORITHM);

        Key secretKey = keyFactory.generateSecret(keySpec);
        return secretKey;

    }

    /**
     *
     * des解密
     * @param input 密文
     * @param k 秘钥
     * @return 明文
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] decrypt(byte[] input,String k) throws  InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        Cipher c = null;
        // Below API 8 no cipher is built and the method returns null instead of throwing, so
        // callers must check the result.
        if(Build.VERSION.SDK_INT >= 8) {
            // k is decoded with Base64 default flags, the same flags generateKeyWithSeed uses to
            // encode a key.
            Key key = toDesKey(Base64.decode(k, 0));
            c = Cipher.getInstance(ALGORITHM);
            c.init(Cipher.DECRYPT_MODE, key);
        }
        return c != null ? c.doFinal(input) : null;
    }

    /**
     *
     * des加密
     * @param input 明文
     * @param k 秘钥
     * @return 密文
     * @throws InvalidKeyException
     * @throws NoSuchAlgorithmException
     * @throws InvalidKeySpecException
     * @throws BadPaddingException
     * @throws IllegalBlockSizeException
     * @throws NoSuchPaddingException
     */
    public static byte[] encrypt(byte[] input,String k) throws InvalidKeyException,
            NoSuchAlgorithmException,
            InvalidKeySpecException, BadPaddingException,
            IllegalBlockSizeException,
            NoSuchPaddingException {
        // Unlike decrypt, there is no API-level check here, so this always returns ciphertext or
        // throws.
        Key key = toDesKey(Base64.decode(k, 0));
        Cipher c = Cipher.getInstance(ALGORITHM);
        c.init(Cipher.ENCRYPT_MODE, key);
        return c.doFinal(input);

    }

    public static String generateKey() throws NoSuchAlgorithmException {
        return generateKeyWithSeed(null);
    }

    public static String generateKeyWithSeed(String seedStr) throws NoSuchAlgorithmException {
        SecureRandom sr;
        // A non-null seed is itself Base64 and is decoded before it seeds SecureRandom; null
        // leaves seeding to the platform default.
        if(seedStr != null)
        {
            byte[] seed = Base64.decode(seedStr, 0);
            sr = new SecureRandom(seed);
        }
        else
        {
            sr = new SecureRandom();
        }
        // 为我们选择的DES算法生成一个KeyGenerator对象
        KeyGenerator kg = KeyGenerator.getInstance(ALGORITHM);
        kg.init(sr);
        // The raw encoded key bytes are Base64-encoded with default flags, matching the decode in
        // encrypt and decrypt.
        return Base64.encodeToString(kg.generateKey().getEncoded(), 0);
    }
}
