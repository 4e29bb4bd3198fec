/*
 * Keeps at most one file path per signature type in memory; a later put for the same type replaces
 * the earlier path.
 */
package app.kiosk2

import app.editor.field.SignatureType

class KioskCache {
    private val entries = mutableMapOf<SignatureType, String>()

    fun put(type: SignatureType, filePath: String) {
        entries[type] = filePath
    }

    fun get(type: SignatureType): String? = entries[type]

    fun clear() {
        entries.clear()
    }
}
