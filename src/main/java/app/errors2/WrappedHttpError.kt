/*
 * An ErrorWrapper that carries the given error text but no cause.
 */
package app.errors2

import app.navigation.Text2

class WrappedHttpError(error: Text2) : ErrorWrapper(error = error)
