/*
 * Fixed ErrorWrapper whose text is the resource CommonStrings.fourthOptionText.
 */
package app.defaults

import app.errors2.ErrorWrapper
import app.navigation.Text2
import resources.CommonStrings

class DefaultFourthOption : ErrorWrapper(Text2.Resource(CommonStrings.fourthOptionText))
