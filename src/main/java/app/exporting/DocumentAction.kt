package app.exporting

import app.events.ValueHolder

/**
 * How a document or group was exported; value is the string sent under the "action" key.
 */
enum class DocumentAction(override val value: String) : ValueHolder {
    PRINT("print"),
    SHARE("share"),
    EMAIL("email"),
    DOWNLOAD("download"),
    SIGNING_LINK("signing-link"),
    EXPORT_TO_CLOUD("export-to-cloud"),
    CLOUD_BOX("box"),
    CLOUD_DROPBOX("dropbox"),
    CLOUD_GOOGLE_DRIVE("google-drive"),
    CLOUD_ONE_DRIVE("one-drive")
}
