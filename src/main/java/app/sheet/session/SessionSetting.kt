/*
 * Immutable snapshot of the six on/off preferences that drive session toggle actions.
 */
package app.sheet.session

data class SessionSetting(
    val useSavedSignature: Boolean,
    val focusNextField: Boolean,
    val bwImport: Boolean,
    val longFormDate: Boolean,
    val fillOnlyRequiredFields: Boolean,
    val autoFill: Boolean,
)
