/*
 * Implements ValueHolder directly rather than ValueProvider, mapping CREATE to "first-open" and
 * EDIT to "edit".
 */
package app.analytics

import app.events.ValueHolder

public enum class OpenMode(
  override val `value`: String,
) : ValueHolder {
  CREATE("first-open"),
  EDIT("edit"),
}
