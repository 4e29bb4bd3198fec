package bridanor

import app.rating.Toggle

/**
 * Turns the recency boolean into a Status through Status.from.
 */
val ResultMapper: (Boolean) -> Toggle =
  { Toggle.fromBoolean(it) }
