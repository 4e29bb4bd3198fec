package app.crypto;

import uf0.b1_2;
import uf0.f1_2;

/**
 * Derives key bytes from the password, salt and iteration count by chaining MAC rounds. Output is
 * built in whole MAC-sized blocks, and callers take only the prefix they asked for.
 */
public class PasswordDerivedKeyGenerator extends org.bouncycastle.crypto.PBEParametersGenerator
{
    private org.bouncycastle.crypto.Mac mac;
    private byte[] macBuffer;

    public PasswordDerivedKeyGenerator()
    {
        this(zf0.a_2.b());
    }

    public PasswordDerivedKeyGenerator(org.bouncycastle.crypto.Digest __dig)
    {
        mac = new pf0.HMac(__dig);
        // Sized once to the MAC output. Every round of every block reuses it for the current
        // round's value.
        macBuffer = new byte[mac.getMacSize()];
    }

    /**
     * Computes one block of derived key material into out at outOff: the MAC of the
     * given bytes and the counter, XOR-ed with each further chained MAC round.
     */
    private void generateBlock(
            byte[] password,
            int    iterationCount,
            byte[] counter,
            byte[] out,
            int outOff)
    {
        if (iterationCount == 0) {
            throw new IllegalArgumentException(
                    "iteration count must be at least 1.");
        }

        // generateBytes passes this.salt here, so a null salt leaves only the counter as MAC
        // input.
        if (password != null)
        {
            mac.update(password, 0, password.length);
        }

        // add the counter
        mac.update(counter, 0, counter.length);

        mac.doFinal(macBuffer, 0);
        // The first round's output starts the block, and each later round is XOR-ed onto it.
        System.arraycopy(macBuffer, 0, out, outOff, macBuffer.length);

        for (int i=1; i < iterationCount; i++)
        {
            // Each round MACs the previous round's output. With iterationCount 3 the block is U1 ^
            // U2 ^ U3.
            mac.update(macBuffer, 0, macBuffer.length);
            mac.doFinal(macBuffer, 0);

            for (int j=0; j != macBuffer.length; j++)
            {
                out[outOff + j] ^= macBuffer[j];
            }
        }
    }

    /**
     * Derives at least keyBytes bytes (rounded up to whole MAC blocks) from the
     * password, salt and iteration count this generator was initialised with.
     *
     * @param keyBytes the number of bytes wanted
     * @return the derived bytes
     */
    private byte[] generateBytes(int keyBytes)
    {
        int hLen = mac.getMacSize();
        // Ceiling division: keyBytes 40 with a 32-byte MAC gives n = 2 and a 64-byte dKey.
        // keyBytes 0 gives n = 0 and an empty array.
        int n = (keyBytes + hLen - 1) / hLen;
        byte[] it = new byte[4];
        byte[] dKey = new byte[n * hLen];

        // Keyed once here, so every block of this call shares the password key.
        b1_2 key = new b1_2(this.password);
        mac.init(key);
        int outBytes = 0;
        for (int i = 1; i <= n; i++) {
            // increment the counter
            for (int j = 3; ++it[j] == 0; j--) {
                ;
            }
            generateBlock(this.salt, this.iterationCount, it, dKey, outBytes);
            outBytes += hLen;
        }
        return dKey;
    }

    /**
     * Returns the same key parameters as {@link #generateDerivedParameters(int)}.
     *
     * @param keyBits the size of the key we want (in bits)
     * @return the parameters object
     */
    @Override
    public org.bouncycastle.crypto.CipherParameters generateDerivedMacParameters(int keyBits) {
        return generateDerivedParameters(keyBits);
    }

    /**
     * Generate a key parameter derived from the password, salt, and iteration
     * count we are currently initialised with.
     *
     * @param keyBits the size of the key we want (in bits)
     * @return a Parameters object.
     */
    @Override
    public org.bouncycastle.crypto.CipherParameters generateDerivedParameters(int keyBits) {

        // Integer division drops a partial byte, so 130 bits gives 16 bytes.
        int keyBytes = keyBits / 8;

        byte[] dKey = generateBytes(keyBytes);

        return new b1_2(dKey, 0, keyBytes);
    }

    /**
     * Generate a key parameter derived from the password, salt, and iteration
     * count we are currently initialised with.
     *
     * @param keyBits the size of the keyBits we want (in bits)
     * @param ivBits the size of the iv we want (in bits)
     * @return a Parameters object.
     */
    @Override
    public org.bouncycastle.crypto.CipherParameters generateDerivedParameters(int keyBits, int ivBits) {

        int keyBytes = keyBits / 8;
        int ivBytes = ivBits / 8;

        // Key and IV come from one derivation: the key is the first keyBytes bytes and the IV is
        // the next ivBytes.
        byte[] dKey = generateBytes(keyBytes + ivBytes);

        return new f1_2(
                new b1_2(dKey, 0, keyBytes), dKey, keyBytes, ivBytes);
    }


}
