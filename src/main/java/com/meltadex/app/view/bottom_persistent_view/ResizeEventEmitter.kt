/*
 * Publishes a close event to current subscribers of ResizePersistentView.events.
 */
package com.meltadex.app.view.bottom_persistent_view

fun emitCollapsed() {
    ResizePersistentView.events.onNext(
        ResizePersistentView.ResizeEvent.ResizeEventClose
    )
}
