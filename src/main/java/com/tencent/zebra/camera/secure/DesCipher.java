/*
 * Wraps the standard DES cipher from javax.crypto, with keys passed around as Base64 strings.
 * encrypt and decrypt decode the key text, build a DES key through SecretKeyFactory and run a
 * single doFinal over the whole array. generateKey produces new keys in the same Base64 form.
 * Cipher.getInstance with only "DES" uses the provider's default mode and padding, so data must be
 * decrypted under a provider with the same defaults it was encrypted with.
 */
package com.tencent.zebra.camera.secure;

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

public class DesCipher
{
  public static final String ALGORITHM = "DES";
  
  private static Key toKey(byte[] paramArrayOfByte)
    throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException
  {
    // DESKeySpec uses the first eight bytes of the array and throws InvalidKeyException when fewer
    // than eight are given.
    DESKeySpec localDESKeySpec = new DESKeySpec(paramArrayOfByte);
    return SecretKeyFactory.getInstance("DES").generateSecret(localDESKeySpec);
  }
  
  public static byte[] decrypt(byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Cipher localCipher = null;
    if (Build.VERSION.SDK_INT >= 8)
    {
      Key localKey = toKey(Base64.decode(paramString, 0));
      localCipher = Cipher.getInstance("DES");
      // Mode 2 is Cipher.DECRYPT_MODE.
      localCipher.init(2, localKey);
    }
    return localCipher.doFinal(paramArrayOfByte);
  }
  
  public static byte[] encrypt(byte[] paramArrayOfByte, String paramString)
    throws InvalidKeyException, NoSuchAlgorithmException, InvalidKeySpecException, BadPaddingException, IllegalBlockSizeException, NoSuchPaddingException
  {
    Key localKey = toKey(Base64.decode(paramString, 0));
    Cipher localCipher = Cipher.getInstance("DES");
    // Mode 1 is Cipher.ENCRYPT_MODE.
    localCipher.init(1, localKey);
    return localCipher.doFinal(paramArrayOfByte);
  }
  
  public static String generateKey()
    throws NoSuchAlgorithmException
  {
    return generateKey((String)null);
  }
  
  /**
   * A non-null seed is decoded from Base64 and given to SecureRandom, while null uses a default
   * SecureRandom. The result is the encoded key bytes in Base64, in the form encrypt and decrypt
   * take as their key argument.
   */
  public static String generateKey(String paramString)
    throws NoSuchAlgorithmException
  {
    SecureRandom localSecureRandom;
    if (paramString != null) {
      localSecureRandom = new SecureRandom(Base64.decode(paramString, 0));
    } else {
      localSecureRandom = new SecureRandom();
    }
    KeyGenerator localKeyGenerator = KeyGenerator.getInstance("DES");
    localKeyGenerator.init(localSecureRandom);
    return Base64.encodeToString(localKeyGenerator.generateKey().getEncoded(), 0);
  }
}
