package com.meltadex.app.screen_main.fragment.documet_groups

import com.meltadex.network.body.d_groups.InvitePutBody

/** Maps any built invite body to `true`. */
internal object AlwaysTrueBodyPredicate : (InvitePutBody) -> Boolean {
  /**
   * The body's contents are ignored; reaching this step is what counts.
   */
  override fun invoke(body: InvitePutBody): Boolean = true
}
