package result

/**
 * The outcome of a step of the security engine, handed to a callback.Callback.
 */
class SecurityResult
