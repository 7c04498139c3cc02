/*
 * Encrypts asset files with DesCipher into a tagged layout and reads them back, returning untagged
 * data unchanged. encryptFile encrypts the whole input. encryptFileHeader encrypts only the
 * leading HEADER_LENGTH bytes and appends the rest as is. Both write MAGIC and then two big-endian
 * lengths through writeInt. readStream checks the tag, decrypts the block whose length it reads
 * with readInt and appends whatever follows, so one reader serves both layouts. readFile and
 * decryptFile wrap it for files. Every public method catches its exceptions and prints them; the
 * readers then return null.
 */
package com.tencent.zebra.camera.secure;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;

/**
 * Encrypted file layout: MAGIC, plain length, encrypted length, encrypted bytes,
 * followed by any bytes that were left unencrypted.
 */
public class AssetCipher
{
  /**
   * Four-byte tag written at the start of every encrypted file and compared byte by byte in
   * readStream.
   */
  public static final byte[] MAGIC = { 69, 78, 67, 82 };
  
  static int readInt(InputStream paramInputStream)
    throws IOException
  {
    int j = paramInputStream.read();
    int k = paramInputStream.read();
    int m = paramInputStream.read();
    int i = paramInputStream.read();
    // read returns -1 at end of stream, so a negative OR of the four results means fewer than four
    // bytes were left.
    if ((k | j | m | i) < 0) {
      throw new EOFException();
    }
    // Builds a big-endian int, the same byte order DataInputStream.readInt uses; for example, the
    // bytes 0, 0, 4, 0 give 1024.
    return (j << 24) + (k << 16) + (m << 8) + (i << 0);
  }
  
  static void writeInt(OutputStream paramOutputStream, int paramInt)
    throws IOException
  {
    // Writes the high byte first to match readInt; for example, 1024 becomes 0, 0, 4, 0.
    paramOutputStream.write(new byte[] { (byte)(paramInt >> 24 & 0xFF), (byte)(paramInt >> 16 & 0xFF), (byte)(paramInt >> 8 & 0xFF), (byte)(paramInt & 0xFF) });
  }

    public static void encryptFile(String paramString1, String paramString2)
    {
        try
        {
            File localFile = new File(paramString1);
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            // Reads the whole source into memory before anything is written.
            byte[] arrayOfByte1 = StreamUtils.readAll(localFileInputStream);
            localFileInputStream.close();
            DataOutputStream localDataOutputStream = new DataOutputStream(new FileOutputStream(new File(paramString2)));
            localDataOutputStream.write(MAGIC);
            // The plain length comes before the encrypted length; readStream uses it only to size
            // its output buffer.
            writeInt(localDataOutputStream, arrayOfByte1.length);
            byte[] arrayOfByte2 = DesCipher.encrypt(arrayOfByte1, "YOUR_DES_KEY_HERE");
            // Padding can make the encrypted block longer than the input, so its length is stored
            // separately for the reader.
            writeInt(localDataOutputStream, arrayOfByte2.length);
            localDataOutputStream.write(arrayOfByte2);
            localDataOutputStream.close();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

    // Only the first HEADER_LENGTH bytes are encrypted; the rest is copied as is.
    public static void encryptFileHeader(String paramString1, String paramString2)
    {
        try
        {
            File localFile = new File(paramString1);
            FileInputStream localFileInputStream = new FileInputStream(localFile);
            byte[] arrayOfByte1 = StreamUtils.readAll(localFileInputStream);
            localFileInputStream.close();
            DataOutputStream localDataOutputStream = new DataOutputStream(new FileOutputStream(new File(paramString2)));
            localDataOutputStream.write(MAGIC);
            // For example, a 3000-byte file writes length 3000, then the encrypted first 1024
            // bytes with their length, then the remaining 1976 bytes unencrypted.
            if (arrayOfByte1.length > 1024)
            {
                writeInt(localDataOutputStream, arrayOfByte1.length);
                byte[] arrayOfByte2 = DesCipher.encrypt(Arrays.copyOfRange(arrayOfByte1, 0, 1024), "YOUR_DES_KEY_HERE");
                writeInt(localDataOutputStream, arrayOfByte2.length);
                localDataOutputStream.write(arrayOfByte2);
                localDataOutputStream.write(arrayOfByte1, 1024, arrayOfByte1.length - 1024);
            }
            else
            {
                // Files of 1024 bytes or fewer are encrypted whole, which gives the same layout as
                // encryptFile.
                writeInt(localDataOutputStream, arrayOfByte1.length);
                byte[] arrayOfByte2 = DesCipher.encrypt(arrayOfByte1, "YOUR_DES_KEY_HERE");
                writeInt(localDataOutputStream, arrayOfByte2.length);
                localDataOutputStream.write(arrayOfByte2);
            }
            localDataOutputStream.close();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
        }
    }

  public static void decryptFile(String paramString1, String paramString2)
  {
    try
    {
      FileOutputStream localFileOutputStream = new FileOutputStream(new File(paramString2));
      // The output file is created before reading, so if readFile returns null the write throws
      // and the file stays empty.
      localFileOutputStream.write(readFile(paramString1));
      localFileOutputStream.close();
      return;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
  }
  
  public static byte[] readFile(String paramString)
  {
    try
    {
      // Returns null on any failure, including a missing file or a failed decryption.
      DataInputStream localDataInputStream = new DataInputStream(new FileInputStream(new File(paramString)));
      byte[] arrayOfByte = readStream(localDataInputStream);
      localDataInputStream.close();
      return arrayOfByte;
    }
    catch (Exception localException)
    {
      localException.printStackTrace();
    }
    return null;
  }

    // Streams without the MAGIC header are returned unchanged.
    public static byte[] readStream(InputStream paramInputStream)
    {
        try
        {
            byte[] arrayOfByte1 = new byte[4];
            // The first four bytes are read as a possible tag.
            paramInputStream.read(arrayOfByte1);
            if ((arrayOfByte1[0] != MAGIC[0]) || (arrayOfByte1[1] != MAGIC[1]) || (arrayOfByte1[2] != MAGIC[2]) || (arrayOfByte1[3] != MAGIC[3]))
            {
                ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream();
                localByteArrayOutputStream.write(arrayOfByte1);
                StreamUtils.copy(paramInputStream, localByteArrayOutputStream);
                return localByteArrayOutputStream.toByteArray();
            }
            // The first int is the plain length, used only as the starting buffer size; the
            // variable then takes the encrypted length.
            int i = readInt(paramInputStream);
            ByteArrayOutputStream localByteArrayOutputStream = new ByteArrayOutputStream(i);
            i = readInt(paramInputStream);
            arrayOfByte1 = new byte[i];
            paramInputStream.read(arrayOfByte1, 0, i);
            byte[] arrayOfByte2 = DesCipher.decrypt(arrayOfByte1, "YOUR_DES_KEY_HERE");
            localByteArrayOutputStream.write(arrayOfByte2, 0, arrayOfByte2.length);
            // Any bytes after the encrypted block are the plain tail written by encryptFileHeader;
            // output from encryptFile has none.
            StreamUtils.copy(paramInputStream, localByteArrayOutputStream);
            return localByteArrayOutputStream.toByteArray();
        }
        catch (Exception localException)
        {
            localException.printStackTrace();
            return null;
        }
    }
  
  /**
   * Number of leading bytes that encryptFileHeader encrypts.
   */
  public static final int HEADER_LENGTH = 1024;
  /**
   * Key text for DesCipher; the methods above pass the same literal directly instead of this
   * constant.
   */
  public static final String KEY = "YOUR_DES_KEY_HERE";
}
