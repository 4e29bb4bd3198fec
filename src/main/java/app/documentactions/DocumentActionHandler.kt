package app.documentactions

/**
 * Handles actions on documents for the list screens; the screens call none of its members yet.
 */
interface DocumentActionHandler
