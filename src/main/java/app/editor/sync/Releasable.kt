/*
 * A single dispose operation for releasing whatever an implementer holds.
 */
package app.editor.sync

interface Releasable {

    fun dispose()
}
