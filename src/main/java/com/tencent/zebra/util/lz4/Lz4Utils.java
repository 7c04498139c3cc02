/*
 * Wraps the lz4-java codecs for blocks that carry no size of their own. A caller of decompress
 * must therefore supply an upper bound for the output instead of reading one from the data.
 */
package com.tencent.zebra.util.lz4;

import net.jpountz.lz4.LZ4Exception;
import net.jpountz.lz4.LZ4Factory;

/**
 * LZ4 raw blocks (no frame, no length header) of the server protocol: request bodies are
 * compressed with the high-compression coder, replies are decompressed up to a size limit.
 */
public class Lz4Utils {
    /**
     * safeInstance uses only the Java implementations, so no native library is loaded.
     */
    private static final LZ4Factory FACTORY = LZ4Factory.safeInstance();

    /** The first length bytes of data decompressed, at most maxOut bytes; null if they are no valid block. */
    public static byte[] decompress(byte[] data, int length, int maxOut) {
        try {
            // Returns an array of exactly the restored size. A block that would restore to more
            // than maxOut bytes fails like an invalid one and yields null.
            return FACTORY.safeDecompressor().decompress(data, 0, length, maxOut);
        } catch (LZ4Exception e) {
            return null;
        }
    }

    /** The first length bytes of data as one high-compression block. */
    public static byte[] compressHigh(byte[] data, int length) {
        // Returns an array sized to the compressed bytes. length must not exceed data.length.
        return FACTORY.highCompressor().compress(data, 0, length);
    }
}
