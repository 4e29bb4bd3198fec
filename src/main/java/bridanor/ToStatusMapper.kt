/*
 * Maps the combined boolean to the Toggle that RecentSignerSource emits.
 */
package bridanor

import app.rating.Toggle

val ToStatusMapper: (Boolean) -> Toggle =
  { Toggle.fromBoolean(it) }
