package app.editor.field

/**
 * A checkmark tool: it carries no data of its own, so it is always valid.
 */
typealias CheckmarkTool = AlwaysValidField
