/*
 * Flat stored record of one user's kiosk settings, keyed by userId; the empty companion object
 * lets extension functions be declared on the type itself.
 */
package app.kiosk3

data class KioskSettingsEntity(
    val userId: String,
    val welcomeTitle: String,
    val welcomeText: String,
    val prompt: Boolean,
    val doneTitle: String,
    val doneText: String,
    val autoArchive: Boolean,
    val autoArchiveFolderId: String,
    val autoArchiveFolderName: String,
    val autoEmail: Boolean,
    val autoEmailText: String,
    val pin: String,
) {
    companion object
}
