/*
 * Fixed ErrorWrapper whose text is the resource AuthConstants.thirdOptionText.
 */
package app.defaults

import app.errors2.ErrorWrapper
import app.navigation.Text2
import auth.AuthConstants

class DefaultThirdOption : ErrorWrapper(Text2.Resource(AuthConstants.thirdOptionText))
