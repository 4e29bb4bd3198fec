package ui

/**
 * The editor's access scopes (the reasons it was opened with) are served by
 * permissions.AccessScopeSource; this name stands for the same type.
 */
typealias AccessScopeSource = permissions.AccessScopeSource
