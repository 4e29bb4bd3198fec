package app.document8

/**
 * The role of a document (id, name, signing order, color index), under the name its users give it.
 */
typealias Role2 = Role
