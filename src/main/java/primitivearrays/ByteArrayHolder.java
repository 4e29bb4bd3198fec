package primitivearrays;

/**
 * Holder of an array of bytes. The array is copied on construction
 * and on each read.
 *
 * @see ShortArrayHolder
 */
public class ByteArrayHolder extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {

	/** Holds a private copy of the bytes. */
	final byte[] bytes;

	/**
	 * Construct with a byte array, which is copied.
	 *
	 * @param bytes byte array to hold
	 * @see ShortArrayHolder
	 */
	public ByteArrayHolder(byte[] bytes) {
		// Passes false to the superclass, where ShortArrayHolder passes true.
		super(false);
		this.bytes = org.bouncycastle.util.Arrays.clone(bytes);
	}

	/**
	 * Return a copy of the byte array.
	 *
	 * @return copy of the held bytes
	 */
	public byte[] getBytes() {
		// Reads go through Arrays.clone, the same call the constructor uses.
		return org.bouncycastle.util.Arrays.clone(bytes);
	}
}
