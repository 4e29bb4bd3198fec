package app.exporting

import app.events.ValueHolder

/**
 * Where an export was started; value is the string sent under the "source" key.
 */
enum class ExportSource(override val value: String) : ValueHolder {
    FOLDER("folder"),
    EDITOR("editor")
}
