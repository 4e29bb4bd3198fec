/*
 * Converts hex text to bytes and XORs them with a shared static key before building a String;
 * decode simply chains the two steps.
 */
package app.security.checks;

public class StringDecoder {
	/**
	 * Public, static and mutable, so every decode in the program uses whatever key is stored here
	 * at the moment of the call.
	 */
	public static byte[] xorKey = new byte[0];

	public static String decode(String input) {
		return xorToString(hexToBytes(input));
	}

	// XORs every byte with the repeating key
	public static String xorToString(byte[] bytes) {
		byte[] xor = new byte[bytes.length];

		for (int i = 0; i < bytes.length; i++)
			xor[i] = (byte) (bytes[i] ^ xorKey[i % xorKey.length]);

		// new String(byte[]) uses the platform default charset.
		return new String(xor);
	}

	public static byte[] hexToBytes(String hex) {
		// Two hex digits make one byte, and the loop advances i twice per byte. For "4a", the
		// digit 4 shifted left 4 gives 0x40, and adding 0xa gives 0x4a. An odd-length input runs
		// past the array with an index exception on its last digit.
		byte[] bytes = new byte[hex.length() / 2];
		int byteIdx = 0;

		for (int i = 0; i < hex.length(); i++) {
			bytes[byteIdx] = (byte) (Character.digit(hex.charAt(i), 16) << 4);

			bytes[byteIdx] += (byte) Character.digit(hex.charAt(++i), 16);

			byteIdx++;
		}

		return bytes;
	}
}
