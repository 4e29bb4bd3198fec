/*
 * Immutable role with an id, name, signing order position and color index.
 */
package app.document8

data class Role(
  val roleId: String,
  val name: String,
  val signingOrder: Int,
  val colorIndex: Int
)
