/*
 * Popup actions, each tagged with a private integer code. Remove also removes from the database
 * unless told otherwise.
 */
package app.selvavan.fields

sealed class InstrumentAction(private val code: Int) {
    data class Remove(val isRemoveFromDataBase: Boolean = true) : InstrumentAction(1)
    data object Edit : InstrumentAction(2)
    data object Resize : InstrumentAction(4)
    data object View : InstrumentAction(5)
}
