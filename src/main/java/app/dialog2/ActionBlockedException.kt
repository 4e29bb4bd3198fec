package app.dialog2

import app.errors2.ErrorWrapper
import app.navigation.Text2

/**
 * An action of the list was refused, for example while a sync runs; [text] tells why.
 */
class ActionBlockedException(text: Text2) : ErrorWrapper(text)
