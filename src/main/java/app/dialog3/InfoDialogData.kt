/*
 * Three integer values for an info dialog, Serializable as one unit.
 */
package app.dialog3

import java.io.Serializable

data class InfoDialogData(
    val title: Int,
    val description: Int,
    val imageRes: Int
) : Serializable
