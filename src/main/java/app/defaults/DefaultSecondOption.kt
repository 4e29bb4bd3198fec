/*
 * Fixed ErrorWrapper whose text is the resource AuthConstants.secondOptionText.
 */
package app.defaults

import app.errors2.ErrorWrapper
import app.navigation.Text2
import auth.AuthConstants

class DefaultSecondOption : ErrorWrapper(Text2.Resource(AuthConstants.secondOptionText))
