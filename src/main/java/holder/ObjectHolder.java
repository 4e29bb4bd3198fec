package holder;

/**
 * Simple object holder, always returns the same value without copying.
 *
 * @see ObjectBox
 */
public class ObjectHolder {

	/** Holds the object without copying. */
	protected Object value;

	/**
	 * Construct with an object to hold without copying.
	 *
	 * @param value object to hold
	 */
	public ObjectHolder(Object value) {
		// The reference is stored as given, and null is accepted here.
		this.value = value;
	}

	/**
	 * Get the object.
	 *
	 * @return the object. No copying is done.
	 */
	public Object getValue() {
		return value;
	}

	/**
	 * Get a String conversion of the value.
	 *
	 * @return a String
	 */
	@Override
	public String toString() {
		// Throws NullPointerException when the held value is null.
		return value.toString();
	}
}
