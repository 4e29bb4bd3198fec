/*
 * Error wrapper used when fetching a document's content fails.
 */
package docinfo

import app.errors2.ErrorWrapper
import app.navigation.Text2

class ContentFetchException(message: Text2) : ErrorWrapper(message)
