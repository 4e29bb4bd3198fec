/*
 * Wraps a Text2 error; a SignerV2 carries one in validationError.
 */
package app.signers.model

import app.navigation.Text2

class ValidationError(val error: Text2)
