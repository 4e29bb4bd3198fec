package app.invite.steps2

/**
 * A row of the select-actions list: a document's name heading (ActionAdapterDocumentNameItem) or
 * one of its actions (ActionAdapterActionItem).
 */
interface ActionAdapterItem
