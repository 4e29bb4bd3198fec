package app.instrument

import app.editor.sync.Releasable

/**
 * Keeps the instrument changes applied in the editor until they are synced; releasing drops
 * them.
 */
class InstrumentSaver : Releasable {

    private val pending = mutableListOf<InstrumentAction>()

    fun save(action: InstrumentAction) {
        synchronized(pending) { pending.add(action) }
    }

    override fun dispose() {
        synchronized(pending) { pending.clear() }
    }
}
