/*
 * Error wrapper carrying a display text for a failed document load.
 */
package docinfo

import app.errors2.ErrorWrapper
import app.navigation.Text2

class DocumentLoadException(text: Text2) : ErrorWrapper(text)
