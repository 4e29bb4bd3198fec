/*
 * Creates temporary PDF files shared through FileProvider and remembers their paths until a later
 * lookup by request code. createTempFile builds a time-stamped file, picks a request code and
 * stores the path in private preferences under the current user id joined with that code.
 * restoreFile later reads and removes that entry and rebuilds the Uri. Both steps block on the
 * user repository to get the user id.
 */
package app.documents4

import android.content.Context
import android.content.SharedPreferences
import android.net.Uri
import androidx.core.content.FileProvider
import app.media.DateFormatter
import app.session2.UserRepository
import java.io.File

class TempFileManager(
    private val context: Context,
    private val userRepository: UserRepository
) {

    private val preferences: SharedPreferences by lazy {
        context.getSharedPreferences("dfgs52sdgae", Context.MODE_PRIVATE)
    }

    companion object {
        /**
         * Accepts any four-digit code that starts with 37, so 3700 to 3799 all pass.
         */
        fun isValidRequestCode(requestCode: Int): Boolean {
            val string = requestCode.toString()
            return (string.length == 4 && string[0] == '3' && string[1] == '7')
        }
    }

    class StoredFile(
        val path: String,
        val uri: Uri,
        val requestCode: Int
    )

    /**
     * Appends a number from 68 to 99 to "37", so 68 gives 3768 and codes range from 3768 to 3799.
     */
    private fun generateRequestCode(): Int = ("37" + ((68..99).random())).toInt()

    /**
     * Reads and then removes the entry, so each stored path can be restored once; a missing entry
     * yields "".
     */
    private fun popStoredPath(requestCode: Int): String {
        val id = userRepository.loadUserWithDefault().blockingFirst().id
        /**
         * User id "u1" with code 3768 gives the key "u13768".
         */
        val key = "$id$requestCode"
        val result = preferences.getString(key, "") ?: ""
        preferences.edit().remove(key).apply()
        return result
    }

    private fun storePath(requestCode: Int, path: String) {
        val userId = userRepository.loadUserWithDefault().blockingFirst().id
        val key = "$userId$requestCode"
        preferences.edit().putString(key, path).apply()
    }

    fun createTempFile(fileName: String): StoredFile? {
        // A failure while building the file, the Uri or the preference entry returns null.
        return try {
            val stamp = DateFormatter.formatFileStamp(System.currentTimeMillis())
            val file = PhotoProcessor.createPdfFile(stamp, fileName)
            val uri = FileProvider.getUriForFile(context, "com.meltadex.android", file)
            val requestCode = generateRequestCode()
            storePath(requestCode, file.path)
            StoredFile(file.path, uri, requestCode)
        } catch (ex: Exception) {
            null
        }
    }

    fun restoreFile(requestCode: Int): StoredFile? {
        val path = popStoredPath(requestCode)
        // No entry exists for this user and code, for example on a repeated restore.
        if (path == "") {
            return null
        }
        val file = File(path)
        // The entry was already removed above, so a file deleted in the meantime cannot be
        // restored later either.
        if (!file.exists()) {
            return null
        }

        val uri = FileProvider.getUriForFile(context, "com.meltadex.android", file)
        return StoredFile(path, uri, requestCode)
    }
}
