/*
 * Pairs a list of local folders with a User record.
 */
package app.folders

import com.meltadex.network.responses.user.User

data class FoldersWithUser(
    val folders: List<FolderLocalV2>,
    val user: User
)
