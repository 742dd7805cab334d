/*
 * Encrypts bytes with XXTEA. The data becomes little-endian 32-bit words plus one word holding its
 * byte count, and the key becomes four words. The words are mixed in place over several rounds and
 * then unpacked to bytes. The output is always a multiple of four bytes, so 5 input bytes give 12.
 * Only encryption is offered.
 */
package com.valtemex.common.encryption;

import java.nio.charset.StandardCharsets;

/**
 * XXTEA encryption of the login string (the login requests send it Base64 encoded as "logStr").
 * The data is encrypted with its length appended; the key is used as 16 bytes, cut or padded with
 * zeros.
 */
public class InvxxTea {

    private static final int DELTA = 0x9E3779B9;

    /**
     * Not trimmed here; encrypt cuts or pads the result to 16 bytes.
     */
    public static byte[] toKey(String key) {
        return key.getBytes(StandardCharsets.UTF_8);
    }

    public static byte[] encrypt(byte[] data, byte[] key) {
        // Empty input comes back unchanged, with no length word added.
        if (data.length == 0) {
            return data;
        }
        byte[] fixedKey = new byte[16];
        System.arraycopy(key, 0, fixedKey, 0, Math.min(key.length, 16));
        return toBytes(encrypt(toInts(data, true), toInts(fixedKey, false)));
    }

    private static int[] encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        if (n < 1) {
            return v;
        }
        int z = v[n], y, sum = 0, e, p;
        // The round count shrinks as the array grows: 3 words give 6 + 17 = 23 rounds, and 2 words
        // give 6 + 26 = 32.
        int q = 6 + 52 / (n + 1);
        while (q-- > 0) {
            sum += DELTA;
            e = sum >>> 2 & 3;
            for (p = 0; p < n; p++) {
                y = v[p + 1];
                // y is the next word, not yet updated this round, and z is the previous word just
                // updated, so each word mixes in its new left neighbour.
                z = v[p] += mx(sum, y, z, p, e, k);
            }
            y = v[0];
            // The last word wraps around to v[0]; p equals n here, so the key word comes from n &
            // 3.
            z = v[n] += mx(sum, y, z, p, e, k);
        }
        return v;
    }

    private static int mx(int sum, int y, int z, int p, int e, int[] k) {
        // In Java, + binds tighter than ^, so this is (A + B) ^ (C + D); p & 3 ^ e is (p & 3) ^ e,
        // which is always 0 to 3.
        return (z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4) ^ (sum ^ y) + (k[p & 3 ^ e] ^ z);
    }

    /**
     * Little-endian words; with includeLength the byte count is added as a last word.
     */
    private static int[] toInts(byte[] data, boolean includeLength) {
        // Rounds up to whole words: 5 bytes give 2 words, and 8 bytes also give 2.
        int n = (data.length & 3) == 0 ? data.length >>> 2 : (data.length >>> 2) + 1;
        int[] result = new int[includeLength ? n + 1 : n];
        if (includeLength) {
            result[n] = data.length;
        }
        for (int i = 0; i < data.length; i++) {
            // Byte i lands in word i / 4 at bit 8 * (i % 4). Masking with 0xff keeps a negative
            // byte from sign-extending over its neighbours. Unused bytes of the last word stay
            // zero.
            result[i >>> 2] |= (0xff & data[i]) << ((i & 3) << 3);
        }
        return result;
    }

    private static byte[] toBytes(int[] data) {
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            // Writes every word, the length word included, so nothing is trimmed from the output.
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
