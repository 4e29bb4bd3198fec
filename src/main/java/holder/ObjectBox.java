package holder;

/**
 * Simple object box. The value is stored on construction and returned
 * as is by each getValue() call.
 *
 * @see LabeledObjectBox
 */
public class ObjectBox {

	/** Stored value. */
	protected Object value;

	/**
	 * Construct with an object to store.
	 *
	 * @param value object to store.
	 */
	public ObjectBox(Object value) {
		this.value = value;
	}

	/**
	 * Return the boxed object.
	 *
	 * @return the stored object.
	 */
	public Object getValue() {
		// Returns the same stored reference on every call.
		return value;
	}

	/**
	 * Get a String conversion of the value.
	 *
	 * @return a String
	 */
	@Override
	public String toString() {
		// A null value makes this throw NullPointerException.
		return value.toString();
	}
}
