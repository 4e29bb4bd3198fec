package bridanor

import ratingmodel.Status

/**
 * Turns the recency boolean into a Status through Status.from.
 */
val ResultMapper: (Boolean) -> Status =
  { Status.from(it) }
