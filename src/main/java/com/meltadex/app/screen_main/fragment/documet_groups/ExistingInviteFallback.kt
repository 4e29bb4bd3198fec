package com.meltadex.app.screen_main.fragment.documet_groups

import f90.s
import f90.v

/** Turns a [ValmeLixManager.GroupRequestFailure] into `false` and passes other errors on. */
internal object ExistingInviteFallback : (Throwable) -> v<out Boolean> {
  override fun invoke(error: Throwable): v<out Boolean> {
    // Only this error type is downgraded to false; any other error still fails the stream
    // unchanged.
    return if (error is ValmeLixManager.GroupRequestFailure) {
      s.f0(false)
    } else {
      s.H(error)
    }
  }
}
