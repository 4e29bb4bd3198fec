/*
 * Result row pairing an id with its LocalLoadingStatus value.
 */
package app.docstore

import mz.LocalLoadingStatus

data class GetLoadingStatuses(
  val id: String,
  val loadingStatus: LocalLoadingStatus,
)
