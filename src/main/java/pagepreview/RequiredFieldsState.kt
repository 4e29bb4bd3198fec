/*
 * Per-page required-field status, chosen by resolveRequiredState from two counts.
 */
package pagepreview

enum class RequiredFieldsState {
    NO_REQUIRED_FIELDS,
    REQUIRED_FIELDS_FILLED,
    REQUIRED_FIELDS_NOT_FILLED
}
