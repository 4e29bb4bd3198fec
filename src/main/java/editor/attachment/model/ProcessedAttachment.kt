package editor.attachment.model

/**
 * An attachment ready to be placed: its file name and local path, the same type as
 * app.files.FileData.
 */
typealias ProcessedAttachment = app.files.FileData
