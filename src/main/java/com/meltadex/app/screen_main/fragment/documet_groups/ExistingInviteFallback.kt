package com.meltadex.app.screen_main.fragment.documet_groups

import io.reactivex.Observable
import io.reactivex.ObservableSource

/** Turns a [DocumentGroupManager.GroupRequestFailure] into `false` and passes other errors on. */
internal object ExistingInviteFallback : (Throwable) -> ObservableSource<out Boolean> {
  override fun invoke(error: Throwable): ObservableSource<out Boolean> {
    // Only this error type is downgraded to false; any other error still fails the stream
    // unchanged.
    return if (error is DocumentGroupManager.GroupRequestFailure) {
      Observable.just(false)
    } else {
      Observable.error(error)
    }
  }
}
