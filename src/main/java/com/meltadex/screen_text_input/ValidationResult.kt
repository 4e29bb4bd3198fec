/*
 * These are the outcomes of validate: no validator, text matches, or text does not match.
 */
package com.meltadex.screen_text_input

sealed class ValidationResult {

    object NoValidationResult : ValidationResult()
    object ValidResult : ValidationResult()
    object InvalidResult : ValidationResult()
}
