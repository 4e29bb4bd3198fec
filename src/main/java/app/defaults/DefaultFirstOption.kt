/*
 * Fixed ErrorWrapper whose text is the resource AuthConstants.firstOptionText.
 */
package app.defaults

import app.errors2.ErrorWrapper
import app.navigation.Text2
import auth.AuthConstants

class DefaultFirstOption : ErrorWrapper(Text2.Resource(AuthConstants.firstOptionText))
