package sdk.core;

import java.security.SecureRandom;
import java.util.Random;

/**
 * Utility methods to generate random values.
 */
public final class RandomUtils {

    /**
     * SecureRandom is used so the output is suitable for keys and nonces. The instance is shared
     * process-wide.
     */
    public static final Random random = new SecureRandom();

    /**
     * Fills the byte array chunk with pseudo-random bytes.
     *
     * @param chunk byte array to fill
     */
    public static void fillRandom(byte[] chunk) {
        // A null array is ignored rather than throwing. An empty array is left unchanged.
        if (chunk != null) {
            random.nextBytes(chunk);
        }
    }
}
