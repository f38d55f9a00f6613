// Stand-in for the byte packing helper of the digest classes.
package org.bouncycastle.crypto.util;

/**
 * BouncyCastle's Pack offers far more than this one method.
 */
public class Pack {
    /** Writes n big-endian into bs at off. */
    public static void intToBigEndian(int n, byte[] bs, int off) {
        bs[off] = (byte) (n >>> 24);
        bs[off + 1] = (byte) (n >>> 16);
        bs[off + 2] = (byte) (n >>> 8);
        bs[off + 3] = (byte) n;
    }
}
