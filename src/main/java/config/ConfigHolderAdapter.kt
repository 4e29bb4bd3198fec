package config

/**
 * Editor-scope object registered by the editor module; no code reads members of it yet.
 */
class ConfigHolderAdapter
