package app.editor.field

/**
 * The role a field belongs to: id, name and color index, as Role holds them.
 */
typealias Role2 = Role
