package holder;

/**
 * Object box that behaves exactly like its parent {@link ObjectBox}.
 *
 * @see ObjectBox
 */
public class LabeledObjectBox extends ObjectBox {

	/**
	 * Construct with an object to store.
	 *
	 * @param value object to store.
	 */
	public LabeledObjectBox(Object value) {
		// Adds no state or behaviour; everything comes from ObjectBox.
		super(value);
	}
}
