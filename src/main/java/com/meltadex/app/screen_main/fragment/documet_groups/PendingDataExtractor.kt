/*
 * Unwraps the data of a pending group response and throws DocumentGroupInviteDataNotFoundError
 * when it is null, so it acts as the first map step in loading pending data.
 */
package com.meltadex.app.screen_main.fragment.documet_groups

import com.meltadex.network.responses.d_groups.PendingGroupData
import com.meltadex.network.responses.d_groups.PendingGroupInfo
import errors.DocumentGroupInviteDataNotFoundError

/** Extracts [PendingGroupData] from the pending group envelope. */
internal object PendingDataExtractor : (PendingGroupInfo) -> PendingGroupData {
  override fun invoke(data: PendingGroupInfo): PendingGroupData =
    data.data ?: throw DocumentGroupInviteDataNotFoundError()
}
