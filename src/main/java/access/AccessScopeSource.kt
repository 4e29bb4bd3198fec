package access

/**
 * The same type as permissions.AccessScopeSource: the reasons the editor was opened with.
 */
typealias AccessScopeSource = permissions.AccessScopeSource
