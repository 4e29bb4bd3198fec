/*
 * Declares SessionError, an ErrorWrapper subtype built from a Text2 message.
 */
package app.dialog2

import app.errors2.ErrorWrapper
import app.navigation.Text2

class SessionError(text: Text2) : ErrorWrapper(text) {
}
