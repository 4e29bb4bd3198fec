/*
 * Pairs a string key with a TextSource payload and holds no logic.
 */
package app.validation

import app.editor.field.TextSource

class KeyedPayload(val key: String, val payload: TextSource)
