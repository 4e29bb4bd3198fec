package callback

/**
 * Receives the outcome of an asynchronous step, typed by [T] (see app.security.callbacks.SecurityCallbacks).
 */
interface Callback<T>
