/*
 * Passes pending group data through unchanged, throwing the matching error when the invite state
 * is DECLINED or CANCELED, so terminal invites stop the pending load.
 */
package com.meltadex.app.screen_main.fragment.documet_groups

import com.meltadex.network.responses.d_groups.DocumentGroupInviteState
import com.meltadex.network.responses.d_groups.PendingGroupData
import errors.DocumentGroupInviteCanceledError
import errors.DocumentGroupInviteDeclinedError

/** Validates the pending group invite state and throws on terminal states. */
internal object PendingStateValidator : (PendingGroupData) -> PendingGroupData {
  override fun invoke(data: PendingGroupData): PendingGroupData {
    // Every other state falls through to return the same instance.
    when (data.state) {
      DocumentGroupInviteState.DECLINED ->
        throw DocumentGroupInviteDeclinedError()

      DocumentGroupInviteState.CANCELED ->
        throw DocumentGroupInviteCanceledError()

      else ->
        Unit
    }
    return data
  }
}
