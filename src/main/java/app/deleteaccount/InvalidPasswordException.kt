/*
 * Error signalling that the entered password was rejected during validation.
 */
package app.deleteaccount

import app.errors2.ErrorWrapper

class InvalidPasswordException : ErrorWrapper()
