package app.preferences

/**
 * The same type as storage.PreferencesProvider: opens the app's named SharedPreferences files.
 */
typealias PreferencesProvider = storage.PreferencesProvider
