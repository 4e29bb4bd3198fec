package primitivearrays;

/**
 * Holder of an array of shorts. The array is copied on construction
 * and on each read.
 *
 * @see ByteArrayHolder
 */
public class ShortArrayHolder extends org.bouncycastle.crypto.params.AsymmetricKeyParameter {

	/** Holds a private copy of the shorts. */
	final short[] shorts;

	/**
	 * Construct with a short array, which is copied.
	 * 
	 * @param shorts
	 *            short array to hold
	 */
	public ShortArrayHolder(short[] shorts) {
		// Passes true to the superclass, where ByteArrayHolder passes false.
		super(true);
		this.shorts = org.bouncycastle.util.Arrays.clone(shorts);
	}

	/**
	 * Return a copy of the short array.
	 * 
	 * @return copy of the held shorts
	 */
	public short[] getShorts() {
		// Reads go through Arrays.clone, the same call the constructor uses.
		return org.bouncycastle.util.Arrays.clone(shorts);
	}
}
