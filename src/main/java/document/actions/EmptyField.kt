/*
 * Stateless singleton FolderState returned when an input produces no result.
 */
package document.actions

object EmptyField : FolderState
