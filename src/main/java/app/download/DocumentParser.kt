/*
 * Parses a JSON response into a Document with Gson; any exception starts a logout with a Disabled
 * flag without waiting for it and returns null.
 */
package app.download

import com.google.gson.Gson
import com.meltadex.network.responses.document.Document
import app.document7.LogoutManager
import app.support4.Flag
import util.fireAndForget

class DocumentParser(
    private val gson: Gson,
    private val logoutManager: LogoutManager
) {

    fun parse(response: String): Document? =
        try {
            gson.fromJson(response, Document::class.java)
        } catch (e: Exception) {
            logoutManager.logout(Flag.Disabled()).fireAndForget()
            null
        }
}
