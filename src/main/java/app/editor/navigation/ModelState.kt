/*
 * Pairs a FieldDataState with its Availability as an ElementResult.
 */
package app.editor.navigation

import document.actions.ElementResult

class ModelState(val model: FieldDataState, val state: Availability) : ElementResult
