/*
 * Lists the places an upload can come from, each with its lowercase ValueHolder string value.
 */
package upload.source

import app.events.ValueHolder

enum class UploadSource(override val value: String): ValueHolder {
    SYSTEM("system"),
    FILES("files"),
    CAMERA("camera"),
    CLOUD("cloud")
}
