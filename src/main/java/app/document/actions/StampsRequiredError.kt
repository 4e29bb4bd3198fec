/*
 * Error raised when a string-folder open finds that the document has stamps.
 */
package app.document.actions

import app.errors2.ErrorWrapper

class StampsRequiredError : ErrorWrapper()
