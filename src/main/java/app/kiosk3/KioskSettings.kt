/*
 * Immutable value holding one kiosk's settings: PIN, welcome and done texts, archive folder and
 * email options.
 */
package app.kiosk3

data class KioskSettings(
    val pin: String,
    val welcomeTitle: String,
    val welcomeMessage: String,
    val prompt: Boolean,
    val doneTitle: String,
    val doneMessage: String,
    val autoArchive: Boolean,
    val archiveFolderId: String,
    val autoEmail: Boolean,
    val email: String,
    val folderName: String,
)
