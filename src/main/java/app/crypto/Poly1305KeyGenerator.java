/*
 * Clamps each key the superclass returns for Poly1305 and passes b's parameters on with a fixed
 * 256.
 */
package app.crypto;

public class Poly1305KeyGenerator extends org.bouncycastle.crypto.h_2
{
    /**
     * Clears the key bits that Poly1305 requires to be zero.
     */
    static public void clamp(byte[] key)
    {
        if (key.length != 32) {
            throw new IllegalArgumentException("Poly1305 key must be 256 bits.");
        }

        // Keeps only the low four bits of bytes 3, 7, 11 and 15.
        key[3]  &= 0x0f;
        key[7]  &= 0x0f;
        key[11] &= 0x0f;
        key[15] &= 0x0f;

        // Clears the low two bits of bytes 4, 8 and 12.
        key[4]  &= 0xfc;
        key[8]  &= 0xfc;
        key[12] &= 0xfc;
    }

    @Override
    public byte[] a()
    {
        byte[] key = super.a();
        clamp(key);

        return key;
    }

    @Override
    public void b(org.bouncycastle.crypto.t __params) {
        super.b(new org.bouncycastle.crypto.t(__params.a(), 256));
    }
}
