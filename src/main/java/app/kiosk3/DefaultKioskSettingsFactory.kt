/*
 * Builds kiosk settings for a user: empty texts and PIN, prompt on, auto-archive and auto-email
 * off, and the archive folder named but without an id.
 */
package app.kiosk3

import app.folders3.FolderTypes
import com.meltadex.network.responses.user.User

// Settings used when nothing is stored for the user yet.
object DefaultKioskSettingsFactory : (User) -> KioskSettings {

    override fun invoke(user: User) = KioskSettings(
        welcomeTitle = "",
        welcomeMessage = "",
        prompt = true,
        doneTitle = "",
        doneMessage = "",
        archiveFolderId = "",
        autoArchive = false,
        folderName = FolderTypes.getArchiveFolderName(),
        email = user.primaryEmail,
        autoEmail = false,
        pin = ""
    )
}
