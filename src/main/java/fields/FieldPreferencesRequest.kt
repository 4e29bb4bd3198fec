package fields

import dalvotra.FieldEditableData

/**
 * Opens the preferences screen of [field]; [config] tells whether an existing field is edited
 * (true) or a new one is set up (false).
 */
class FieldPreferencesRequest(val field: FieldEditableData, val config: Boolean)
