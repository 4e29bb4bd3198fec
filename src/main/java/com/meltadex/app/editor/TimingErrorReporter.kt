/*
 * Sets finishedProperty to error on editorCompletingTime; the throwable itself is never read.
 */
package com.meltadex.app.editor

import app.tracing.PerfTraces

/**
 * Tracks an error result with [PerfTraces].
 */
internal object TimingErrorReporter : (Throwable) -> Unit {
    override fun invoke(p1: Throwable) {
        PerfTraces.editorCompletingTime.putAttributes(
            mapOf("finishedProperty" to "error")
        )
    }
}
