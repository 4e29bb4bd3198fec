/*
 * Defines placed instruments that have an id. copy keeps the current id or position for any
 * argument left null, then hands the result to the matching Tool or Field branch.
 */
package app.editor.field

sealed interface Instrument : Positioned {
    val id: String

    // Arguments left null keep the instrument's current values.
    fun copy(
        id: String? = null,
        position: Position? = null
    ): Instrument {
        val newId = id ?: this.id
        val newPosition = position ?: this.position
        return when (this) {
            is Tool<*> -> copy(id = newId, position = newPosition)

            is Field<*> -> copy(id = newId, position = newPosition)
        }
    }
}
