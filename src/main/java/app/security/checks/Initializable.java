package app.security.checks;

import android.content.Context;

/**
 * Component that reports whether it is available and is initialized with a Context.
 */
public interface Initializable {
	/**
	 * Receives the Context this component needs before it is used.
	 */
	void initialize(Context context);

	/**
	 * Reports whether this component can be used at the moment.
	 */
	boolean isAvailable();
}
