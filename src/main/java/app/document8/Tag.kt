/*
 * Immutable tag made of a required type string and a required name string.
 */
package app.document8

data class Tag(
  val type: String,
  val name: String
)
