package app.editorsession

/**
 * The editor's open reasons and permission checks, under this package's name.
 */
typealias AccessScopeSource = permissions.AccessScopeSource
