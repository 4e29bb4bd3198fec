package bridanor

import ratingmodel.Status

/**
 * Turns the combined boolean into a Status through Status.from.
 */
val ToStatusMapper: (Boolean) -> Status =
  { Status.from(it) }
