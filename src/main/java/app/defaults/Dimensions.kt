/*
 * ErrorWrapper holding width and height, defaulting to AuthConstants.firstOptionText and
 * secondOptionText.
 */
package app.defaults

import app.errors2.ErrorWrapper
import auth.AuthConstants

class Dimensions(val width: Int = AuthConstants.firstOptionText,
                 val height: Int = AuthConstants.secondOptionText) : ErrorWrapper()
