// Stand-in for the digest base class that the project's SHA-1 (SHA1Digest) extends: it packs the bytes into 32-bit
// words, counts the message length and pads the last block with 0x80, zeros and the length in bits.
package org.bouncycastle.crypto.digests;

public abstract class GeneralDigest {
    private final byte[] xBuf = new byte[4];
    private int xBufOff;
    private long byteCount;

    /** Adds len bytes of in, from off, to the message. */
    public void update(byte[] in, int off, int len) {
        for (int i = 0; i < len; i++) {
            update(in[off + i]);
        }
    }

    /**
     * Private in this stub; BouncyCastle's GeneralDigest makes single-byte update public.
     */
    private void update(byte in) {
        xBuf[xBufOff++] = in;
        if (xBufOff == xBuf.length) {
            processWord(xBuf, 0);
            xBufOff = 0;
        }
        byteCount++;
    }

    /** Pads the message and processes its last block. */
    public void finish() {
        long bitLength = byteCount << 3;
        update((byte) 128);
        while (xBufOff != 0) {
            update((byte) 0);
        }
        processLength(bitLength);
        processBlock();
    }

    /** Starts a new message. */
    public void reset() {
        // This reset leaves xBuf's old bytes, which BouncyCastle's zeroes.
        byteCount = 0;
        xBufOff = 0;
    }

    protected abstract void processWord(byte[] in, int inOff);

    protected abstract void processLength(long bitLength);

    protected abstract void processBlock();
}
