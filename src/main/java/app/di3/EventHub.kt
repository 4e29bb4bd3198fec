/*
 * Emits ScreenEvent values through one shared PublishSubject; late subscribers miss earlier
 * events.
 */
package app.di3

import io.reactivex.subjects.PublishSubject

object EventHub {
    val events = PublishSubject.create<ScreenEvent>()
}
