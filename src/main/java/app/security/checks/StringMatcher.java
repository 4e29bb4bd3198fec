package app.security.checks;

/**
 * Compares a value with a string that the code keeps hex-encoded, decoding it with {@link StringDecoder}.
 */
public final class StringMatcher {

	private StringMatcher() {
	}

	/** True when the encoded string decodes to exactly {@code value}. */
	public static boolean matches(String encoded, String value) {
		return StringDecoder.decode(encoded).equals(value);
	}
}
