/*
 * Callbacks a row uses to report delete and edit taps by position.
 */
package app.invite6

interface FreeFormInviteListener {

    fun onDeleteClick(position: Int)
    fun onEditClick(position: Int, value: String)
}
