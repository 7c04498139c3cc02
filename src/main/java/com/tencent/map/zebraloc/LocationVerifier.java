/*
 * Checks a key string against a client name. verify accepts only when VerifyUtil says both are
 * valid and three conditions hold. Seven key characters at fixed positions must equal ALPHABET
 * characters chosen by expressions of a seed built from the name. The first two key characters
 * must encode a CRC of the name. Characters 27 and 28 must encode a CRC of the first 27 key
 * characters. Each CRC is compared as two 5-bit ALPHABET indices. The singleton has no state, and
 * getInstance is synchronized.
 */
package com.tencent.map.zebraloc;

import com.tencent.map.zebraloc.util.VerifyUtil;

public final class LocationVerifier {
    private static LocationVerifier instance = null;

    final class ConfusePos {
        private ConfusePos() {
        }

        ConfusePos(byte b) {
            this();
        }
    }

    private LocationVerifier() {
    }

    public static synchronized LocationVerifier getInstance() {
        if (instance == null) {
            instance = new LocationVerifier();
        }
        return instance;
    }

    // Checks the key's characters at fixed positions against values derived from the client name,
    // then checks the key's own checksum.
    public final boolean verify(String locClinet, String gpsStr) {
        boolean z = false;
        if (VerifyUtil.isValidClient(locClinet) && VerifyUtil.isValidKey(gpsStr)) {
            new ConfusePos((byte) 0);
            int length = locClinet.length();
            int charSum = 0;
            for (int i = 0; i < length; i++) {
                charSum += VerifyUtil.charIndex(locClinet.charAt(i));
            }
            // Operator precedence makes this ((length << 7) + length) ^ charSum; e.g. length 3 and
            // charSum 10 give 387 ^ 10 = 393.
            int seed = (length << 7) + length ^ charSum;
            // Every index is masked with 0x1f, so it lies in 0..31 and ALPHABET must have at least
            // 32 characters. With seed 393: (3537 + 10) / 3 = 1182, plus 36 is 1218, and 1218 & 31
            // = 2.
            int index4 = (seed * 9 + 10) / 3 + 36 & 0x1f;
            int matched;
            if (gpsStr.charAt(4) != VerifyUtil.ALPHABET.charAt(index4)) {
                matched = 0;
            } else {
                int index7 = (seed * 5 + 11) / 5 & 0x1f;
                if (gpsStr.charAt(7) != VerifyUtil.ALPHABET.charAt(index7)) {
                    matched = 0;
                } else {
                    // Shift binds tighter than &, so this is (((seed + 10) / 3) << 3) & 31, which
                    // can only be 0, 8, 16 or 24.
                    int index12 = (seed + 10) / 3 << 3 & 0x1f;
                    if (gpsStr.charAt(12) != VerifyUtil.ALPHABET.charAt(index12)) {
                        matched = 0;
                    } else {
                        int index14 = (seed * 3 + 19) / 9 & 0x1f;
                        if (gpsStr.charAt(14) != VerifyUtil.ALPHABET.charAt(index14)) {
                            matched = 0;
                        } else {
                            int index19 = (seed * 3 + 39) / 8 & 0x1f;
                            if (gpsStr.charAt(19) != VerifyUtil.ALPHABET.charAt(index19)) {
                                matched = 0;
                            } else {
                                int index21 = (seed / 23 + 67) / 7 & 0x1f;
                                if (gpsStr.charAt(21) != VerifyUtil.ALPHABET.charAt(index21)) {
                                    matched = 0;
                                } else {
                                    // seed is raised by 23 only for the check at position 26; the
                                    // earlier checks use the original value.
                                    seed += 23;
                                    int index26 = (seed / 6 + 3) * 7 & 0x1f;
                                    if (gpsStr.charAt(26) == VerifyUtil.ALPHABET.charAt(index26)) {
                                        int clientCrc = 0;
                                        for (int i = 0; i < locClinet.length(); i++) {
                                            // Table-driven CRC over the client's character
                                            // indices. Each step XORs the running value with the
                                            // next index and looks up the low byte in CRC_TABLE.
                                            // It then XORs in the running value shifted right 8
                                            // and masked to 8 bits, since >> and & bind tighter
                                            // than ^.
                                            clientCrc = VerifyUtil.CRC_TABLE[(clientCrc
                                                    ^ VerifyUtil.charIndex(locClinet.charAt(i))) & 0xff]
                                                    ^ clientCrc >> 8 & 0xff;
                                        }
                                        // The CRC's low 5 bits must select key character 0, and
                                        // the next 5 bits character 1.
                                        matched = gpsStr.charAt(0) != VerifyUtil.ALPHABET.charAt(clientCrc & 0x1f) ? 0
                                                : gpsStr.charAt(1)
                                                != VerifyUtil.ALPHABET.charAt(clientCrc >> 5 & 0x1f) ? 0 : 1;
                                    } else {
                                        matched = 0;
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The key's own checksum is computed only after every position check passes: the same
            // CRC over characters 0..26, whose two 5-bit fields must select characters 27 and 28.
            if (matched != 0) {
                int keyCrc = 0;
                for (int i = 0; i < 27; i++) {
                    keyCrc = VerifyUtil.CRC_TABLE[(keyCrc ^ VerifyUtil.charIndex(gpsStr.charAt(i)))
                            & 0xff] ^ keyCrc >> 8 & 0xff;
                }
                if ((gpsStr.charAt(27) != VerifyUtil.ALPHABET.charAt(keyCrc & 0x1f) ? 0
                        : gpsStr.charAt(28) != VerifyUtil.ALPHABET.charAt(keyCrc >> 5 & 0x1f) ? 0 : 1) != 0) {
                    z = true;
                }
                return z;
            }
            return z;
        }
        return z;
    }
}
