package ui

/**
 * The same type as permissions.ActionSetTransformer, which also stores the access scopes per
 * document.
 */
typealias ActionSetTransformer = permissions.ActionSetTransformer
